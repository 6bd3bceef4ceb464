/*
 * Runs the home screen: it fills profile text views from values held in mApp, shows a profile
 * picture and wires a grid of buttons. onCreate loads a banner fragment and an interstitial ad
 * behind a short loading dialog when the network is up, then sets click listeners. Seven of the
 * buttons store an index in mApp and open MainActivity, while the others share, rate, or open
 * configured links. Tapping the picture goes through showImageChooser to the camera or gallery,
 * and onActivityResult stores the result in mApp as a Base64 string. onCreate decodes that string
 * on later launches, so the two methods must use the same encoding.
 */
package com.lorrevia.money.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.banner.FbBannerFragment;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen reached and left only through explicit intents; the back key always goes to StartActivity
 * instead of finishing normally.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Looked up in onCreate and updated by onActivityResult whenever a new picture arrives.
     */
    private CircleImageView profileImage;
    private BaseApiService apiService;
    private TextView userNameView, pinView, mobileNumberView, coinView;
    private CommonUtils.SessionExpiredDialog sessionDialog;
    /**
     * Set by onActivityResult to the saved camera file or the picked gallery image's file.
     */
    private File photoFile = null;
    private Bitmap photoBitmap;
    private String photoPath = null;
    private InputStream inputStream;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery result; they
     * must differ.
     */
    private final int cameraRequestCode = 1;
    private final int galleryRequestCode = 2;
    /**
     * Created in showLoadingAndAd and closed by either its timer or the ad listener; it stays null
     * when onCreate finds no network.
     */
    private Dialog progressDialog;



    /**
     * Asks the server for share text using the wallet uid and token from mApp, then acts on the
     * JSON status field: success opens a share chooser, session_expired shows a blocking dialog,
     * and any other status shows the message as a toast.
     */
    private void shareApp() {

        apiService.shareRequest(mApp.getWalletUid(),mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        // The body can be read only once, so it is turned into a string a single
                        // time; a read failure lands in the IOException catch and nothing is
                        // shown.
                        JSONObject json = new JSONObject(response.body().string());
                        System.out.println(json);

                        if (json.getString("status").equals("success")) {

                            // On success the message field is the text handed to the share sheet,
                            // not a status message.
                            String share_message = json.getString("message");

                            Log.w("msg", "shareResp() - share_message :- " + share_message);

                            // Failures to start the chooser are swallowed, so the button simply
                            // does nothing in that case.
                            try {

                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, "Paisa Pay");
                                i.putExtra(Intent.EXTRA_TEXT, share_message);
                                startActivity(Intent.createChooser(i, "choose one"));
                            }
                            catch(Exception e) {
                            }

                        } else if (json.getString("status").equals("session_expired")) {

                            String message = json.getString("message");

                            // Not cancelable, so the user cannot dismiss it with back and keep
                            // working with an expired session.
                            sessionDialog = new CommonUtils.SessionExpiredDialog(HomeActivity.this,message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();

                        } else {

                            // Any status other than the two above is shown raw; a reply missing
                            // the message field ends in the JSONException catch instead.
                            String msg = json.getString("message");
                            Toast.makeText(HomeActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {

                    // Non-2xx replies are only logged; the user gets no feedback.
                    Log.w("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors such as no connection or a timeout are only logged.
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Puts the banner fragment into the layout's banner container; onCreate calls it only when a
     * network is available.
     */
    private void replaceFragment(Fragment fragment) {

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.myContainer_fbBanner, fragment).commit();
    }

    /**
     * Shows a full-screen transparent loading dialog and at the same time requests an interstitial
     * ad. The dialog closes on whichever comes first: the timer, the ad being shown, or any ad
     * failure or lifecycle event.
     */
    private void showLoadingAndAd() {

        progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // 3 * 1000 = 3000 ms, so the dialog never blocks longer than three seconds even if the ad
        // is still loading or never answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 3*1000);

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The isShowing check is needed because the timer may already have dismissed
                    // the dialog.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded() {
                    // The ad is shown before the dialog is closed, so the screen is not left
                    // uncovered between the two.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            });
            // The unit id comes from AdConfig; the check below skips the request when it is empty,
            // and then only the timer closes the dialog.
            interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);

            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        }
        catch (Exception ex) {
            // Any ad setup failure is only printed; the timer still removes the dialog.
            ex.printStackTrace();
        }
    }

    /**
     * Offers camera or gallery only when the camera permission is already granted to this package;
     * it never asks for it. Without the permission the whole chooser, gallery included, is
     * replaced by a toast.
     */
    private void showImageChooser() {

        try {

            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] items = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Branches match on the label text, so renaming an item in the array also
                        // needs the matching equals here.
                        if (items[item].equals("Take Photo")) {

                            dialog.dismiss();
                            // No output URI is passed, so the camera returns only a small bitmap
                            // in the result extras under "data", which onActivityResult reads.
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, cameraRequestCode);
                        }
                        else if (items[item].equals("Choose From Gallery")) {

                            dialog.dismiss();
                            // Picks from shared external images; the chosen item comes back as a
                            // content Uri in the result intent.
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(galleryIntent, galleryRequestCode);
                        }
                        else if (items[item].equals("Cancel")) {

                            dialog.dismiss();
                        }
                    }
                });
                builder.show();

            }
            else {
                Toast.makeText(this, "Camera Permission error 1", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            Toast.makeText(this, "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Turns a Base64 string from encodeBase64 back into a bitmap. Bad Base64 returns null from the
     * catch, and bytes that are not an image also give null from BitmapFactory, which leaves the
     * view empty.
     */
    public Bitmap decodeBase64(String input) {

        Bitmap decodedByte;
        try {
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return decodedByte;

        }
        catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; DEFAULT adds line breaks,
     * which decodeBase64 accepts because it uses the same flag. The string is about 4/3 the PNG
     * size: every 3 bytes become 4 characters.
     */
    public String encodeBase64(Bitmap image) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Reads the file path column for a media Uri from the first row of the query result; an empty
     * result makes getString throw, and the caller catches it.
     */
    public String getPathFromUri (Uri contentUri) {

        String[] projection = { MediaStore.Images.Media.DATA };

        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(contentUri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        inputStream = null;

        if (requestCode == cameraRequestCode) {

            try {

                Uri mImageUri = data.getData();
                Bundle bundle = data.getExtras();
                // The thumbnail that ACTION_IMAGE_CAPTURE returns when no output file was given.
                photoBitmap = (Bitmap) bundle.get("data");
                ByteArrayOutputStream bmp = new ByteArrayOutputStream();
                // The JPEG copy at quality 50 is only written to the file; the stored profile
                // picture is re-encoded separately as PNG from the full bitmap.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bmp);

                Log.e("Activity", "Pick from Camera::>>> ");

                // The stamp pattern yields 15 characters, so names are 4 + 15 + 4 = 23 characters
                // long. Two captures in the same second get the same name, and the second one
                // overwrites the first because createNewFile just returns false.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String imageFileName = "IMG_" + timeStamp + ".jpg";
                // Folder named after the app under the external storage root; mkdirs below returns
                // false if it already exists, which is harmless.
                File myDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

                photoFile = new File(myDirectory, imageFileName);
                try {
                    myDirectory.mkdirs();

                    photoFile.createNewFile();
                    // try-with-resources closes the stream even if write throws.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                        fileOutputStream.write(bmp.toByteArray());
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                photoPath = photoFile.getAbsolutePath();
                // Stores the picture in mApp first and then displays the decoded stored string, so
                // the view shows exactly what onCreate restores on the next launch.
                mApp.setProfilePicBitmap(encodeBase64(photoBitmap));
                profileImage.setImageBitmap(decodeBase64(mApp.getProfilePicBitmap()));
                Log.w("msg","bitmap 1: "+photoBitmap);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // a cancelled pick delivers no intent
        else if (requestCode == galleryRequestCode && data != null) {

            Uri selectedImage = data.getData();

            try {

                // Loads the full-size image through the content resolver; a missing or unreadable
                // Uri throws into the catch below before anything is stored.
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                ByteArrayOutputStream bmp = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bmp);

                Log.e("Activity", "Pick from Gallery::>>> ");

                // stored before the path lookup, which fails for a picture that has no file path
                mApp.setProfilePicBitmap(encodeBase64(photoBitmap));
                profileImage.setImageBitmap(decodeBase64(mApp.getProfilePicBitmap()));
                photoPath = getPathFromUri(selectedImage);
                photoFile = new File(photoPath.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just finishes this screen; it opens StartActivity
        // with the same flag value the navigation buttons use, plus the slide animation.
        startActivity(new Intent(this, StartActivity.class).addFlags(335544320));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Must be set before any share tap, since shareApp uses it without a null check.
        apiService = ApiServiceFactory.createService();

        // The font comes from the app assets; createFromAsset throws if the file is missing, which
        // aborts onCreate.
        Typeface numberFonts = Typeface.createFromAsset(getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        userNameView = (TextView) findViewById(R.id.tvTitle);
        // Each label is a fixed prefix plus the value currently held in mApp; they are set once
        // here and not refreshed while the screen stays open.
        userNameView.setText("User Name - " + mApp.getUsername());
        userNameView.setTypeface(numberFonts);

        pinView = (TextView) findViewById(R.id.tvMyPin);
        pinView.setText("Reff. Code - " + mApp.getMyPin());
        pinView.setTypeface(numberFonts);

        mobileNumberView = (TextView) findViewById(R.id.tvMobileNumber);
        mobileNumberView.setText("Mo. No. - " + mApp.getMobileNo());
        mobileNumberView.setTypeface(numberFonts);

        coinView = (TextView) findViewById(R.id.tvCoin);
        coinView.setText("Total Coin - " + mApp.getBalance());
        coinView.setTypeface(numberFonts);

        // Without a network neither the banner nor the loading dialog appears, so progressDialog
        // stays null.
        if (CommonUtils.isNetworkConnected(this)) {
            replaceFragment(new FbBannerFragment());
            showLoadingAndAd();
        }

        profileImage = (CircleImageView) findViewById(R.id.ivProfilePic);
        // An empty string means no picture has been saved yet, and the layout's default image
        // stays.
        if (!mApp.getProfilePicBitmap().equals("")) {
            profileImage.setImageBitmap(decodeBase64(mApp.getProfilePicBitmap()));
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooser();
            }
        });

        // The seven navigation buttons differ only in the index written to mApp, from 0 here up to
        // 6 for the team button, before MainActivity is opened.
        findViewById(R.id.ivTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(0);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(1);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivTodayWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(2);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(3);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(4);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(5);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivTeam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApp.setCurrentPosition(6);
                startActivity(new Intent(HomeActivity.this, MainActivity.class).addFlags(335544320));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs the server, so without a network an error dialog is shown instead
                // and no request is made.
                if (CommonUtils.isNetworkConnected(HomeActivity.this)) {
                    shareApp();
                } else {
                    CommonUtils.showNetworkErrorDialog(HomeActivity.this);
                }
            }
        });

        findViewById(R.id.ivRateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app's market: URI first; if no activity handles it, the catch
                // opens the store web page for the same package name.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the target in a separate task that is not kept in this screen's
                // back history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        findViewById(R.id.ivFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link opens only when AdConfig provides a URL; if no activity handles the
                // flagged intent, it is retried once without the flags.
                if (AdConfig.facebookUrl != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl)));
                    }
                }
            }
        });

        findViewById(R.id.ivYoutube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the previous link, using the second configured URL.
                if (AdConfig.youtubeUrl != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl)));
                    }
                }
            }
        });
    }
}
