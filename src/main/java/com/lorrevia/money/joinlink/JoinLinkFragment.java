/*
 * Shows the user's profile card (name, PIN, mobile number), a join logo and a join description,
 * all read from mApp, and lets the user replace the profile picture. Tapping the picture runs
 * showPickDialog, which starts a camera or gallery activity. onActivityResult turns the returned
 * image into a Base64 PNG string with encodeBitmap, stores it with mApp.setProfilePicBitmap, and
 * shows it by decoding that stored string with decodeBitmap. onCreateView decodes the same stored
 * string, so a newly created view shows the last saved picture. profilePic is only assigned in
 * onCreateView, so a picked image can only be shown once the view exists.
 */
package com.lorrevia.money.joinlink;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrevia.money.R;
import com.lorrevia.money.activitys.SpinGameActivity;
import com.lorrevia.money.banner.FbBannerFragment;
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

import me.grantland.widget.AutofitTextView;

public class JoinLinkFragment extends Fragment {

    private ShimmerFrameLayout shimmerContainer;
    private TextView joinLinkText, nameText, pinText, mobileText;
    private CircleImageView profilePic;
    private AutofitTextView joinDescText;
    private File imageFile = null;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to choose the
     * camera or the gallery branch.
     */
    private static final int requestGallery = 2;
    private static final int requestCamera = 1;
    private String imagePath = null;
    /**
     * Holds the most recently picked image, whether it came from the camera or the gallery.
     */
    private Bitmap bitmap;
    private InputStream inputStream;
    private View rootView;

    public JoinLinkFragment() {
    }

    /*what to do when add photo*/
    private void showPickDialog() {
        try {
            PackageManager pkManager = getActivity().getPackageManager();
            int permission = pkManager.checkPermission(android.Manifest.permission.CAMERA, getActivity().getPackageName());
            // A result of 0 equals PackageManager.PERMISSION_GRANTED; in any other case no dialog
            // is built and only the first toast appears.
            if (permission == 0) {
                // onClick matches these labels by text, so each label here must stay identical to
                // the string it is compared with below.
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Take Photo")) {
                            dialog.dismiss();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Without an output URI, the camera app returns a small bitmap in the
                            // "data" extra, which the camera branch reads.
                            startActivityForResult(takePictureIntent, requestCamera);
                        } else if (options[item].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The gallery result carries a content URI in its data, which the
                            // gallery branch resolves into a bitmap.
                            startActivityForResult(photoPickerIntent, requestGallery);
                        } else if (options[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else
                Toast.makeText(getActivity(), "Camera Permission error 1", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // This toast is shown for any exception thrown while checking the permission or
            // building the dialog.
            Toast.makeText(getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /*Add fb banner fragment*/
    private void replaceFragment(Fragment someFragment) {
        // Replaces whatever fragment currently sits in the banner container, using the host
        // activity's fragment manager.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.myContainer_fbBanner, someFragment);
        transaction.commit();
    }

    /*Decode image for show in imageview*/
    public Bitmap decodeBitmap(String encodedImage) {
        Bitmap realImage = null;
        try {
            // Base64.decode throws on malformed input and decodeByteArray returns null for bytes
            // it cannot read. In both cases the method returns null, and setImageBitmap(null)
            // clears the view.
            byte[] b = Base64.decode(encodedImage, Base64.DEFAULT);
            realImage = BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return realImage;
    }

    /*Encode image as a Base64 PNG string*/
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT inserts line
        // breaks, which decodeBitmap's DEFAULT flag accepts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the file-path column is requested, and the first row is read. If no row comes back,
        // getString throws, and the caller's catch handles it.
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /*handle image picked from camera or gallery*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked. If data or its extras are missing, the exception ends in
        // the branch's catch and the picture stays unchanged.
        inputStream = null;
        if (requestCode == requestCamera) {
            try {
                data.getData();
                bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The file on disk gets a JPEG at quality 50, while the stored profile string is a
                // PNG of the same bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Log.e("Activity", "Pick from Camera::>>> ");

                // The pattern yields year-month-day_hour-minute-second, so names sort by capture
                // time and are unique to the second.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                // The image is saved in a folder named after the app's name string, at the root of
                // external storage.
                imageFile = new File(Environment.getExternalStorageDirectory() + "/" +
                        getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");

                try {
                    // mkdirs creates the folder on first use. I/O errors here are only logged, and
                    // the steps after this block still record the path and store the picture.
                    imageFile.getParentFile().mkdirs();
                    imageFile.createNewFile();
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        fo.write(bytes.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                imagePath = imageFile.getAbsolutePath();
                // The picture is encoded, stored, then decoded from the stored value, so the view
                // shows exactly what onCreateView will show later.
                mApp.setProfilePicBitmap(encodeBitmap(bitmap));
                profilePic.setImageBitmap(decodeBitmap(mApp.getProfilePicBitmap()));
                Log.w("msg", "bitmap 1: " + bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == requestGallery && data != null) {
            Uri selectedImage = data.getData();
            try {
                // Loads the full-size image through the content resolver, unlike the camera
                // branch's small thumbnail.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                Log.e("Activity", "Pick from Gallery::>>> ");

                // stored before the path lookup, which fails for a picture that has no file path
                mApp.setProfilePicBitmap(encodeBitmap(bitmap));
                profilePic.setImageBitmap(decodeBitmap(mApp.getProfilePicBitmap()));

                imagePath = getPathFromUri(selectedImage);
                imageFile = new File(imagePath.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_join_link, container, false);

        // The same asset font is applied to the name, PIN and mobile lines.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AQUATICO-REGULAR.OTF");

        nameText = (TextView) rootView.findViewById(R.id.tvTitle);
        nameText.setText("Name : " + mApp.getUsername());
        nameText.setTypeface(tf);

        pinText = (TextView) rootView.findViewById(R.id.tvMyPin);
        pinText.setText("PIN No : " + mApp.getMyPin());
        pinText.setTypeface(tf);

        mobileText = (TextView) rootView.findViewById(R.id.tvMobileNumber);
        mobileText.setText("Mo. No : " + mApp.getMobileNo());
        mobileText.setTypeface(tf);

        // A stored text of "null" selects the bundled app icon. Any other value is passed to Glide
        // as the image source.
        if (mApp.getJoinLogo().equals("null")) {
            Glide.with(getActivity())
                    .load(R.drawable.appicon)
                    .into((ImageView) rootView.findViewById(R.id.ivJoinIcon));
        } else {
            Glide.with(getActivity())
                    .load(mApp.getJoinLogo())
                    .into((ImageView) rootView.findViewById(R.id.ivJoinIcon));
        }

        /**load fb banner and show ad*/
        if (CommonUtils.isNetworkConnected(getActivity())) {
            FbBannerFragment fbBannerFragment = new FbBannerFragment();
            replaceFragment(fbBannerFragment);
            CommonUtils.showInterstitialWithProgress(getActivity(), true);
        }

        /**set ProfilePic*/
        profilePic = (CircleImageView) rootView.findViewById(R.id.ivProfilePic);
        // An empty stored string means no picture has been saved, so the layout's default image
        // stays.
        if (!mApp.getProfilePicBitmap().equals("")) {
            profilePic.setImageBitmap(decodeBitmap(mApp.getProfilePicBitmap()));
        }
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker from the picture view ties the result back to this fragment's
                // onActivityResult.
                showPickDialog();
            }
        });

        shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        shimmerContainer.startShimmer();

        rootView.findViewById(R.id.ivSpinGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition must follow startActivity to apply the slide
                // animations to this transition.
                startActivity(new Intent(getActivity(), SpinGameActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        /*Join description*/
        joinDescText = (AutofitTextView) rootView.findViewById(R.id.tvJoinDesc);
        // A stored "null" leaves the description blank instead of showing the literal text.
        if (mApp.getJoinDescription().equals("null")) {
            joinDescText.setText("");
        } else {
            joinDescText.setText(mApp.getJoinDescription());
        }

        /*OnClick Join Link Open Telegram Application*/
        joinLinkText = (TextView) rootView.findViewById(R.id.tvJoinLink);
        joinLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no real link stored, a tap only shows a toast.
                if (mApp.getJoinLink().equals("null")) {
                    Toast.makeText(getActivity(), "Have a Good Day!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // If the messenger package is installed, the join link opens through
                    // ACTION_VIEW. Otherwise its store page is opened so it can be installed.
                    if (CommonUtils.isPackageInstalled(getActivity(), "org.telegram.messenger")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getJoinLink())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getJoinLink())));
                        }
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));
                        }
                    }
                }
            }
        });
        // The same view is kept in rootView, and the listeners set above act on its children.
        return rootView;
    }
}
