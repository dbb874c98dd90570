package app.screen;

import android.view.View;
import android.widget.Button;

import com.dorneria.sleepcycle.smartcyclealarm.R;

/**
 * Graph grid footer; its button opens STATISTICS_SCREEN with a "DOWN_TO_UP" transition.
 */
public final class GraphFooter {
    //region Constructor
    public GraphFooter( View root) {
        this.view = root;
        footerButton = (Button) view.findViewById( R.id.graph_grid_footer_but);

        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ScreenNavigator.showScreen( ScreenNavigator.STATISTICS_SCREEN, "DOWN_TO_UP");
            }
        });

    }
    //endregion

    //region Fields
    private Button footerButton;
    private View view;
    //endregion
}
