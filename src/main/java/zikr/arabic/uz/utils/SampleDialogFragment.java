/*
 * Shows a dialog over a blurred background, with a close button and the hadeeth text held in the
 * public text field. The overrides tune the library's blur: the background is downscaled by 5 with
 * radius 4, the action bar is included, and dimming and RenderScript are on. onCreateDialog sizes
 * the layout from the activity's visible frame and formats text once, so text must be set before
 * the dialog is created; later changes to it are not shown.
 */
package zikr.arabic.uz.utils;

import android.app.Dialog;
import android.app.Service;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import zikr.arabic.uz.zikrlar.R;

public class SampleDialogFragment extends BlurDialogFragment {

    public String text = "";

    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected float getDownScaleFactor() {
        return 5.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 4;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.hadeeth, null);
        // Minimums are 90% of the visible width and 50% of its height: a 1080x1920 frame gives 972
        // and 960 pixels.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.5f));
        dialog.setContentView(layout);

        // cap the dialog height at 480dp
        layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = layout.getHeight();
                // 480dp converted to pixels for this screen, for example 1440 at density 3; taller
                // content gets the window fixed to that height while its width wraps.
                int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                if (height > maxHeight) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = maxHeight;
                    //then set this layout params to current dialog
                    dialog.getWindow().setAttributes(layoutParams);
                }
            }
        });

        // Found through the dialog because setContentView has already attached the layout at this
        // point.
        TextView hadeethText = dialog.findViewById(R.id.hadeethText);

        ImageButton closeButton = dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any markup in text is parsed into spans by MyVars.formatString.
        hadeethText.setText(MyVars.formatString(getActivity(), text));
        dialog.show();
        return dialog;
    }

}
