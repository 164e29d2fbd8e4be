/*
 * Edits the avatar message shown in a TextView that the caller owns. onCreate copies that text
 * into an editor, sizes the card, and wires four listeners. The first caps typed length, and the
 * second hides the keyboard when the card is tapped. Cancel dismisses without saving. Submit
 * writes the trimmed text both to the TextView and, through TraitDiscovery, against the stored
 * trait id.
 */
package com.dralera.discovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralera.discovery.R;
import com.dralera.discovery.activity.AvatarActivity;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.database.TraitDiscovery;
import com.google.android.material.snackbar.Snackbar;

public class AvatarTextDialog extends Dialog {
    private AvatarActivity activity;
    private int traitId;
    /**
     * Shared with the caller: read in onCreate to seed the editor, and written only when submit
     * succeeds.
     */
    private TextView avatarText;

    public AvatarTextDialog(@NonNull AvatarActivity activity, int traitId,
                            TextView avatarText) {
        super(activity);
        this.activity = activity;
        this.traitId = traitId;
        this.avatarText = avatarText;
        // The title must be removed and the background made transparent before setContentView runs
        // in onCreate, so the layout's card is the only visible frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if(window!=null){
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar_layout);
        final CardView dialogCardView = findViewById(R.id.dialogCardView);
        final EditText avatarMessage = findViewById(R.id.avatarMessage);
        TextView cancelView = findViewById(R.id.cancel),
                proceedView= findViewById(R.id.submit);
        avatarMessage.setText(avatarText.getText());
        // The cursor starts after the existing text, so typing appends to it instead of inserting
        // at the start.
        avatarMessage.setSelection(avatarText.getText().length());
        // Width uses the shared width factor, and height is half the screen. For example, a
        // 2000-pixel-tall screen gives a 1000-pixel card; the int cast drops any fraction.
        final int dialogWidth = (int) (DiscoveryLiteral.getScreenWidth()*DiscoveryLiteral.DIALOG_WIDTH_FACTOR),
                dialogHeight = (int) (DiscoveryLiteral.getScreenHeight()*0.5F);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                dialogCardView.getLayoutParams();
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        dialogCardView.setLayoutParams(params);
        avatarMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the text reaches MAX_AVATAR_TEXT_LEN characters, it is cut back to its
                // first MAX_AVATAR_TEXT_LEN - 1 and the cursor moves to the end. The setText call
                // fires this watcher again, but the shortened text is below the limit, so the
                // check fails and the re-entry stops after one step.
                if(s.length() >= DiscoveryLiteral.MAX_AVATAR_TEXT_LEN){
                    String msg = "You can not add more than 220 characters.";
                    Snackbar.make(dialogCardView, msg, Snackbar.LENGTH_SHORT).show();
                    avatarMessage.setText(s.subSequence(0, DiscoveryLiteral.MAX_AVATAR_TEXT_LEN - 1));
                    avatarMessage.setSelection(DiscoveryLiteral.MAX_AVATAR_TEXT_LEN - 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        dialogCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window token comes from whichever view has focus; when nothing has focus,
                // the tap does nothing.
                View view = getCurrentFocus();
                if (view != null)
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        proceedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a message of only spaces counts as empty: it is rejected
                // with a snackbar and the dialog stays open.
                final String text = avatarMessage.getText().toString().trim();
                if(text.length() > 0){
                    avatarText.setText(text);
                    // The on-screen text is updated before the store call, so the caller's view
                    // shows the new message as soon as the dialog closes.
                    TraitDiscovery.dhdiscoveryUpdateUserAvatarText(traitId, text);
                    dismiss();
                }else{
                    final String msg = "Enter your avatar message or press cancel to dismiss.";
                    Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }
}
