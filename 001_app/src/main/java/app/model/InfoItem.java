/*
 * Holds a title and message for an info entry; every instance gets the same info icon resource.
 */
package app.model;

import com.dorneria.sleepcycle.smartcyclealarm.R;

public final class InfoItem {
    public String title;
    public String message;
    public int iconResId;

    public InfoItem(String title, String message)
    {
        this.title=title;
        this.iconResId = R.drawable.inf_info;
        this.message=message;
    }


}
