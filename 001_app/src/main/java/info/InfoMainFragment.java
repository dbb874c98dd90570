/*
 * Top-level info screen showing a list from InfoItemAdapter. The drawer is unlocked and the
 * top-left button toggles it. The fragment stores itself in AppResources.provider, and when a
 * runtime permission is granted it clears AppResources.ready.
 */
package info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import adapters.InfoItemAdapter;

public final class InfoMainFragment extends BaseSupportFragment {

    public InfoItemAdapter infoAdapter;
    private Button backButton;
    private ListView infoList;
    private View rootView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A non-empty result whose first entry is PERMISSION_GRANTED counts as granted; an empty
        // array, as after a cancelled request, changes nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Deferred to the UI thread's message queue, so the flag is cleared after this
            // callback has returned.
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    resetSetupFlag();
                }
            });
        }
    }

    /**
     * Static, so it can be called without an instance; it only clears AppResources.ready.
     */
    public static void resetSetupFlag() {
        AppResources.ready = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlocked here, unlike on the sub-screens, and the back button below opens or closes the
        // drawer instead of navigating.
        AppSettings.setDrawerLocked(false);

        // Called on every view creation, before the adapter below is created.
        AppResources.initInformation();

        this.rootView = inflater.inflate(R.layout.info_main, container, false);
        this.infoList = (ListView) this.rootView.findViewById(R.id.info_main_list);
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.toggleDrawer();
            }
        });

        infoAdapter = new InfoItemAdapter(getActivity());
        this.infoList.setAdapter(infoAdapter);
        AppSettings.fitListViewHeight(infoList);

        AppResources.provider = this;


        return rootView;
    }


}
