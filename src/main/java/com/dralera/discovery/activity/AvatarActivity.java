/*
 * Shows the avatar the stored trait data picks for the user, with that trait's text laid over it,
 * and lets the user edit the text or share the composed image. onCreate sizes the avatar and text
 * box from AvatarElementsPosition, reads the avatar name and text from TraitDiscovery, and wires
 * the buttons. Sharing draws avatarLayout into a bitmap, writes it as a PNG in the app's external
 * files directory, and hands it to a share chooser through FileProvider. Back navigation is gated
 * by the rated-us preference, so the first back press may show a rate-us dialog instead of
 * leaving.
 */
package com.dralera.discovery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dralera.discovery.R;
import com.dralera.discovery.common.ActivityStack;
import com.dralera.discovery.common.DiscoveryLiteral;
import com.dralera.discovery.common.SharedPreference;
import com.dralera.discovery.database.TraitDiscovery;
import com.dralera.discovery.dialog.AvatarTextDialog;
import com.dralera.discovery.positions.AvatarElementsPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AvatarActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    TextView title;
    public ImageView homeIcon;
    ImageView informationView;
    RelativeLayout avatarLayout, bottomBar;
    ImageView avatarImage;
    TextView avatarText,copyWriteMessage;
    String avatarTextMessage;
    /**
     * Starting size in sp; the layout listener below lowers it in 0.5 sp steps, and the field
     * keeps the reduced value.
     */
    float avatarTextSize = 12f;
    LinearLayout shareAvatar,editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoveryLiteral.setAppFontScale(this);
        // ActivityStack is the Custom class to store the pages to go back on Android back button
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_avatar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        title = (TextView) findViewById(R.id.title);
        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        informationView = (ImageView) findViewById(R.id.instruction);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatarLayout);
        avatarImage = (ImageView) findViewById(R.id.avatarImage);
        avatarText = (TextView) findViewById(R.id.avatarText);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomLayout);
        copyWriteMessage = findViewById(R.id.copyWriteMessage);
        shareAvatar =  findViewById(R.id.shareAvatar);
        editText = (LinearLayout) findViewById(R.id.editText);

        //set layout
        AvatarElementsPosition avatarElementPosition = new AvatarElementsPosition(DiscoveryLiteral.getScreenWidth(), DiscoveryLiteral.getScreenHeight(), DiscoveryLiteral.getActionBarHeight(this), bottomBar.getLayoutParams().height);

        RelativeLayout.LayoutParams avatarTextViewParams = (RelativeLayout.LayoutParams) avatarText.getLayoutParams();
        avatarTextViewParams.bottomMargin = avatarElementPosition.getUserTextBoxY();
        avatarTextViewParams.leftMargin = avatarElementPosition.getUserTextBoxX();
        avatarTextViewParams.width = avatarElementPosition.getUserTextBoxWidth();
        avatarTextViewParams.height = avatarElementPosition.getUserTextBoxHeight();
        avatarText.setLayoutParams(avatarTextViewParams);
        avatarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, avatarTextSize);
        // Shrinks text that overflows its fixed box: setTextSize triggers another layout pass, so
        // the listener runs again and keeps stepping down until line count times line height fits.
        // For example 12 sp to 11.5 to 11. The listener is never removed, so text set later from
        // the edit dialog is shrunk the same way.
        avatarText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int displayableTextHeight = avatarText.getMeasuredHeight();
                int actualTextHeight = (avatarText.getLineCount() * avatarText.getLineHeight());

                if (actualTextHeight > displayableTextHeight) {
                    avatarTextSize -= 0.5f;
                    avatarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, avatarTextSize);
                }
            }
        });

        ConstraintLayout.LayoutParams avatarLayoutParams = (ConstraintLayout.LayoutParams) avatarLayout.getLayoutParams();
        avatarLayoutParams.width = avatarElementPosition.getAvatarWidth();
        avatarLayoutParams.height = avatarElementPosition.getAvatarHeight();
        avatarLayout.setLayoutParams(avatarLayoutParams);

        ArrayList<String> avatarName = new ArrayList<>();
        ArrayList<String> avatarTextList = new ArrayList<>();

        // Fills both lists and returns the trait id; only the first entry of each list is used
        // here, so the lists must not come back empty.
        final int traitId = TraitDiscovery.getAvatarName(avatarName, avatarTextList);
        // A limit of -1 keeps trailing empty parts. Text without a colon is used whole; otherwise
        // the part after the first colon is used, so "Title: Some text" gives "Some text" and
        // "a:b:c" gives "b".
        String[] textParts = avatarTextList.get(0).split(":", -1);

        if (textParts.length == 1) {
            avatarTextMessage = textParts[0].trim();
        } else {
            avatarTextMessage = textParts[1].trim();
        }

        if (avatarTextMessage.length() > 0) {
            avatarText.setText(avatarTextMessage);
        } else {
            avatarText.setVisibility(View.GONE);
            shareAvatar.setEnabled(false);
            editText.setEnabled(false);
            bottomBar.setEnabled(false);
            bottomBar.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        avatarImage.setImageDrawable(getAvatarDrawable(avatarName.get(0)));

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to stop repeated taps; onBackPressed enables it again when it shows the
                // rate-us dialog instead of leaving.
                homeIcon.setEnabled(false);
                AvatarActivity.this.onBackPressed();
            }
        });

        //Display Instructions for the game
        informationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryLiteral.showInformationDialogue(AvatarActivity.this, informationView, getString(R.string.avatarInstructions));
            }
        });

        shareAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAvatar();
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the shared TextView and the trait id, so an edit changes the
                // text shown here directly.
                AvatarTextDialog avatarTextDialog = new AvatarTextDialog(AvatarActivity.this, traitId,
                        avatarText);
                avatarTextDialog.setCancelable(false);
                avatarTextDialog.show();
            }
        });

        if (SharedPreference.getIsUserRatedUs(getApplicationContext())) {
            DiscoveryLiteral.showRateUsDialogue(AvatarActivity.this);
        }
    }

    /**
     * Turns a name such as "lion.png" into the drawable resource "lion" by dropping everything
     * from the first dot, and falls back to the placeholder drawable for an empty name. The bitmap
     * is wrapped with 40 px rounded corners.
     */
    private RoundedBitmapDrawable getAvatarDrawable(String avatarId) {
        Bitmap bitmap;
        if (avatarId.length() > 0) {
            int id = getResources().getIdentifier(avatarId.split("[.]")[0], "drawable", getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), id);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_not_implemented);
        }

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(40.0f);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, so it must run after layout:
     * a zero width or height makes createBitmap throw.
     */
    public Bitmap screenShotOfAvatarImage(View view) {
        Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        view.draw(canvas);
        return snapshot;
    }

    /**
     * Writes a snapshot of the avatar and its text to a PNG and opens a chooser limited to a fixed
     * set of apps. If writing fails the stack trace is logged and no share is started.
     */
    public void shareAvatar() {
        Bitmap bitmap = screenShotOfAvatarImage(avatarLayout);

        // The file name is the drawable's toString(), so each share writes to a name in the
        // app-specific external directory, which FileProvider must expose.
        File file = new File(getExternalFilesDir(null) + File.separator
                + avatarImage.getDrawable().toString()
                + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect on the output.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        // This authority has to match the provider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.dralera.discovery.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.appName));
        Intent chooserIntent = Intent.createChooser(intent, "Share To");

        //Get list of apps which are there to share
        PackageManager packageManager = getPackageManager();

        // Lists every activity that can handle the image send intent; every one not on the allowed
        // list below is collected for exclusion.
        List<ResolveInfo> availableApp = packageManager.queryIntentActivities(intent, 0);

        ArrayList<ComponentName> disabledApp = new ArrayList<ComponentName>();

        for(ResolveInfo app : availableApp){
            String appPackageName = app.activityInfo.packageName;

            // The empty branch keeps an app: any package whose lowercase name contains one of
            // these substrings stays in the chooser, and all others are added to disabledApp.
            if(appPackageName.toLowerCase().contains("whatsapp")
                    ||  appPackageName.toLowerCase().contains("signal")
                    ||  appPackageName.toLowerCase().contains("instagram")
                    ||  appPackageName.toLowerCase().contains("linkedin")
                    || appPackageName.toLowerCase().contains("yahoo")
                    || appPackageName.toLowerCase().contains("facebook")
                    || appPackageName.toLowerCase().contains("com.android.mms")
                    || appPackageName.toLowerCase().contains("com.google.android.gm")) {
            }else{
                disabledApp.add(new ComponentName(appPackageName, app.activityInfo.name));
            }
        }

        chooserIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.appName));
        // EXTRA_EXCLUDE_COMPONENTS hides the collected activities from the chooser, leaving only
        // the matched apps.
        chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, disabledApp.toArray(new ComponentName[]{}));

        startActivity(chooserIntent);
    }

    /**
     * Same snapshot and file steps as shareAvatar, but opens a chooser with every app that handles
     * the intent.
     */
    public void shareAvatarOrg() {
        Bitmap bitmap = screenShotOfAvatarImage(avatarLayout);

        File file = new File(getExternalFilesDir(null) + File.separator
                + avatarImage.getDrawable().toString()
                + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        Uri uri = FileProvider.getUriForFile(this, "com.dralera.discovery.provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.appName));
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    @Override
    public void onBackPressed() {
        if (!SharedPreference.getIsUserRatedUs(getApplicationContext())) {
            homeIcon.setEnabled(true);
            DiscoveryLiteral.showRateUsDialogue(AvatarActivity.this);
            SharedPreference.setIsUserRatedUs(getApplicationContext(), true);
        } else {
            ActivityStack.popActivity(this);
        }
    }
}
