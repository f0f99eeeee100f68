package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;
import android.view.WindowManager;

/**
 * Stand-in for the BlurDialogFragment library, which no registry serves: a plain DialogFragment
 * with the library's hooks. Blurring the screen behind is rendering and is not rebuilt; the dialog
 * only dims what is behind it when isDimmingEnable() says so.
 */
public class BlurDialogFragment extends DialogFragment {

    protected boolean isDebugEnable() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 4.0f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isDimmingEnable() && getDialog() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
