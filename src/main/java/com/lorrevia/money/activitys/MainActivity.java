/*
 * Runs the main signed-in screen: a toolbar title, a balance label, one fragment at a time in
 * R.id.myContainer, a four-action vertical bar, a seven-tab bottom bar and an expandable app bar
 * menu. onCreate reads the stored position from mApp, clears the fragment manager, shows the
 * matching fragment, then wires both bars, starts the wallet statistics request and builds the app
 * bar last. The bottom bar listener and onClick both write a position through
 * mApp.setCurrentPosition before swapping fragments, so a later onCreate reopens the same screen.
 * Two asynchronous Retrofit calls answer through callbacks that show a share chooser, a dialog or
 * a toast, or fill AdConfig.ImpressionStats. The back key opens HomeActivity instead of popping
 * fragments.
 */
package com.lorrevia.money.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.lorrevia.money.R;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.joinlink.JoinLinkFragment;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;
import com.vlstr.fluentappbar.FluentAppBar;

import devlight.io.library.ntb.NavigationTabBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen. It shows one fragment per bottom tab in R.id.myContainer, has a vertical bar and an
 * app-bar menu for share, rating and social links, and loads wallet statistics on start. The tab
 * stored with mApp.setCurrentPosition, by the bottom bar, onClick and the Home tiles alike, and
 * reopened by onCreate, is numbered 0 Join Us, 1 Details, 2 Task, 3 Wallet, 4 Request, 5 History,
 * 6 Team.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created in onCreate by ApiServiceFactory.createService(); requestShare and loadWalletInfo
     * both read it, and every path to them starts after onCreate has set it.
     */
    BaseApiService apiService;
    ArrayList<String> itemList;

    private Dialog dialog;
    private TextView titleView;
    private FluentAppBar appBar;

    /**
     * Holds the latest session-expired dialog. Each "session_expired" reply from either request
     * builds and shows a new non-cancelable one and replaces the reference.
     */
    private CommonUtils.SessionExpiredDialog sessionDialog;

    /**
     * Integer copies of the install counts, filled only by a successful loadWalletInfo reply and 0
     * until then. For example, a "successInstall" of "12" makes successInstalls 12.
     */
    private int totalInstalls,successInstalls,failInstalls;

    String pendingText="";

    /**
     * Both are built in setupTabs. onResume reads verticalTabBar, which works because onCreate
     * calls setupTabs before the first onResume.
     */
    private NavigationTabBar verticalTabBar,bottomTabBar;

    /**
     * Static, so it points at the label of the most recently created MainActivity. onCreate sets
     * its text to the rupee sign, two spaces and mApp.getBalance().
     */
    public static TextView balanceView;

    /**
     * Replaces whatever is in the container and adds a back-stack entry on every call. The back
     * key never pops these entries, because onBackPressed does not call super, so only
     * clearFragments removes them. Example: after Wallet (1 entry), tapping Join Us and then Task
     * gives 3 entries; tapping Details then pops all 3 and leaves 1.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.myContainer, fragment).addToBackStack(null).commit();
    }

    /**
     * Passes this activity as the listener for both menus, so clicks on either menu arrive in
     * onClick below.
     */
    @SuppressLint("ResourceType")
    private void setupAppBar(){
        appBar = (FluentAppBar) findViewById(R.id.fluent_app_bar);
        appBar.setNavigationMenu(R.menu.fluent_app_bar_main_menu, this);
        appBar.setSecondaryMenu(R.menu.fluent_app_bar_secondary_menu, this);
        appBar.setBlurRadius(20);
    }

    /**
     * Sends the wallet uid and user token and reads the body as JSON. "status" picks the outcome:
     * "success" opens a send chooser with "message" as its text, "session_expired" shows a
     * non-cancelable dialog with "message", and any other value shows "message" as a short toast.
     * A non-2xx reply or a network failure is only logged.
     */
    private void requestShare(){

        Call<ResponseBody> call = apiService.shareRequest(mApp.getWalletUid(),mApp.getUserToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()){

                    try {
                        // The body stream can be read once, so the parsed object is kept and both
                        // status comparisons run on it. A reply missing "status" or "message"
                        // raises a JSONException, which is printed, and nothing is shown.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);

                        if(jsonObject.getString("status").equals("success")){
                            String share_message = jsonObject.getString("message");
                            Log.w("msg","shareResp() - share_message :- "+share_message);

                            // Any exception from building or starting the chooser is caught and
                            // dropped, so the callback ends quietly.
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Paisa Pay");
                                intent.putExtra(Intent.EXTRA_TEXT, share_message);
                                startActivity(Intent.createChooser(intent, "choose one"));
                            } catch(Exception e) {}
                        }
                        else if(jsonObject.getString("status").equals("session_expired")){
                            String share_message = jsonObject.getString("message");
                            sessionDialog= new CommonUtils.SessionExpiredDialog(MainActivity.this,share_message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        }
                        else{
                            String message = jsonObject.getString("message");
                            Toast.makeText(MainActivity.this,message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Log.w("msg","shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Requests the click configuration for the wallet uid and token. On "success" it copies ten
     * string fields into the static AdConfig.ImpressionStats and parses the three install counts
     * into this activity's ints. "session_expired" shows the same kind of dialog as requestShare,
     * but other statuses get an alert dialog rather than a toast. Non-2xx replies and failures are
     * only logged.
     */
    private void loadWalletInfo(){

        Call<ResponseBody> call = apiService.getClickConfigs(mApp.getWalletUid(),mApp.getUserToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if(response.isSuccessful()){

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println(jsonObject);

                        // Keys are read and written one at a time. If a later key such as
                        // "totalVideo" is absent, the JSONException comes after the impression and
                        // install fields have already been overwritten, so
                        // AdConfig.ImpressionStats ends up partly updated.
                        if(jsonObject.getString("status").equals("success")){
                            AdConfig.ImpressionStats.message = jsonObject.getString("message");
                            AdConfig.ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                            AdConfig.ImpressionStats.successImpression = jsonObject.getString("successImpression");
                            AdConfig.ImpressionStats.failImpression = jsonObject.getString("failImpression");

                            AdConfig.ImpressionStats.totalInstall = jsonObject.getString("totalInstall");
                            AdConfig.ImpressionStats.successInstall = jsonObject.getString("successInstall");
                            AdConfig.ImpressionStats.failInstall = jsonObject.getString("failInstall");

                            // The counts are parsed from the strings just stored. For example,
                            // "totalInstall" = "40" gives totalInstalls 40.
                            totalInstalls = Integer.parseInt(AdConfig.ImpressionStats.totalInstall);
                            successInstalls = Integer.parseInt(AdConfig.ImpressionStats.successInstall);
                            failInstalls = Integer.parseInt(AdConfig.ImpressionStats.failInstall);

                            AdConfig.ImpressionStats.totalVideo = jsonObject.getString("totalVideo");
                            AdConfig.ImpressionStats.successVideo = jsonObject.getString("successVideo");
                            AdConfig.ImpressionStats.failVideo = jsonObject.getString("failVideo");

                            Log.w("msg","getWalletinfoResp() - message :- "+AdConfig.ImpressionStats.message);
                        }

                        else if(jsonObject.getString("status").equals("session_expired")){
                            String message = jsonObject.getString("message");
                            sessionDialog= new CommonUtils.SessionExpiredDialog(MainActivity.this,message);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        }
                        else{
                            String message = jsonObject.getString("message");
                            CommonUtils.showAlertDialog(MainActivity.this,message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Log.w("msg","getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Builds both bars from resource colour arrays read by position. vertical_ntb must have at
     * least 4 parseable colour strings and polluted_waves at least 7, because entry k colours the
     * model at index k.
     */
    private void setupTabs() {

        String[] colorsVertical = getResources().getStringArray(R.array.vertical_ntb);

        verticalTabBar = (NavigationTabBar) findViewById(R.id.ntb_vertical);
        final ArrayList<NavigationTabBar.Model> modelsVertical = new ArrayList<>();
        modelsVertical.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_share),
                Color.parseColor(colorsVertical[0])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_share))
                .title("Share")
                .build());
        modelsVertical.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_rating),
                Color.parseColor(colorsVertical[1])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_rating))
                .title("Rate Us")
                .build());
        modelsVertical.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_facebook),
                Color.parseColor(colorsVertical[2])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_facebook))
                .title("Facebook")
                .build());
        modelsVertical.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_youtube),
                Color.parseColor(colorsVertical[3])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_youtube))
                .title("Youtube")
                .build());
        verticalTabBar.setModels(modelsVertical);

        // Indices follow the order the models were added: 0 Share, 1 Rate Us, 2 Facebook, 3
        // Youtube. The code runs in onEndTabSelected, and each branch does the same thing as its
        // menu1_ case in onClick.
        verticalTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {

            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int i) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int i) {

                // The share request is sent only when CommonUtils reports a network connection.
                // Otherwise the network error dialog is shown and nothing is retried.
                if(i==0){
                    if (CommonUtils.isNetworkConnected(MainActivity.this)) {
                        requestShare();
                    } else {
                        CommonUtils.showNetworkErrorDialog(MainActivity.this);
                    }
                }
                else if(i==1){
                    // Tries the market: scheme first. If no activity can handle it,
                    // ActivityNotFoundException falls back to the http details page for the same
                    // package name. The flags open the target in a separate document task and keep
                    // it out of the activity history.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);
                    gotoPlaystore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(gotoPlaystore);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
                else if(i==2){
                    // A null AdConfig.facebookUrl makes the tap do nothing. If the flagged intent
                    // finds no handler, the same URL is retried once without flags, and a second
                    // ActivityNotFoundException is not caught.
                    if (AdConfig.facebookUrl != null) {
                        try {
                            Intent Facebook = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl));
                            Facebook.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(Facebook);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl)));
                        }
                    }
                }
                else if(i==3){
                    // Same handling as the Facebook branch, using AdConfig.youtubeUrl.
                    if (AdConfig.youtubeUrl != null) {
                        try {
                            Intent Youtube = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl));
                            Youtube.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(Youtube);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl)));
                        }
                    }
                }
            }
        });

        //BOTTOM TAB CODE

        String[] colors = getResources().getStringArray(R.array.polluted_waves);

        bottomTabBar = (NavigationTabBar) findViewById(R.id.ntb_sample_5);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_joinus),
                Color.parseColor(colors[0])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_joinus))
                .title("Join Us")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_task),
                Color.parseColor(colors[1])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_task))
                .title("Task")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_details),
                Color.parseColor(colors[2])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_details))
                .title("Details")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_wallet),
                Color.parseColor(colors[3])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_wallet))
                .title("Wallet")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_team),
                Color.parseColor(colors[4])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_team))
                .title("Members")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_request),
                Color.parseColor(colors[5])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_request))
                .title("Request")
                .build());
        models.add(new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_history),
                Color.parseColor(colors[6])
        ).selectedIcon(getResources().getDrawable(R.drawable.ic_history))
                .title("History")
                .build());

        // The title order here differs from the stored position numbers, so the listener below
        // maps each index: bar 1 (Task) stores 2, bar 2 (Details) stores 1, bar 4 (Members) stores
        // 6, bar 5 (Request) stores 4, and bar 6 (History) stores 5.
        bottomTabBar.setModels(models);
        // The highlight always starts on Join Us, even when onCreate has restored and shown a
        // different stored position.
        bottomTabBar.setModelIndex(0,true);

        bottomTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int i) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int i) {

                // Indices follow the order of models above, 0 Join Us through 6 History. Each tab
                // stores the number that onCreate reopens it by.
                if(i==0){
                    mApp.setCurrentPosition(0);
                    titleView.setText("Join Us Now");

                    // Unlike the branches for indices 2 to 6, this branch and the Task branch do
                    // not call clearFragments, so their fragment is pushed on top of the existing
                    // back stack.
                    Fragment fragment = new JoinLinkFragment();
                    showFragment(fragment);
                }
                else if(i==1){
                    // Task Fragment
                    mApp.setCurrentPosition(2);
                    titleView.setText("Today Task");

                    Fragment fragment = new MyTaskFragment();
                    showFragment(fragment);
                }
                else if(i==2){
                    mApp.setCurrentPosition(1);
                    // Clearing first empties the back stack, so after showFragment this tab's
                    // fragment is the only entry.
                    clearFragments();
                    titleView.setText("Details");

                    Fragment fragment = new MyFaqDetailsFragment();
                    showFragment(fragment);
                }
                else if(i==3){
                    // My Pockets Fragment
                    mApp.setCurrentPosition(3);
                    clearFragments();
                    titleView.setText("My Pocket");

                    Fragment fragment = new WalletFragment();
                    showFragment(fragment);
                }
                else if(i==4){
                    // My Team Fragment
                    mApp.setCurrentPosition(6);
                    clearFragments();
                    titleView.setText("My Team");

                    Fragment fragment = new MyTeamFragment();
                    showFragment(fragment);
                }
                else if(i==5){
                    // Request Fragment
                    mApp.setCurrentPosition(4);
                    clearFragments();
                    titleView.setText("Balance Request");

                    Fragment fragment = new CashBackCoinOfferFragment();
                    showFragment(fragment);
                }
                else if(i==6){
                    // History Fragment
                    mApp.setCurrentPosition(5);
                    clearFragments();
                    titleView.setText("Balance History");

                    Fragment fragment = new BalanceHistoryFragment();
                    showFragment(fragment);
                }
            }
        });

    }

    /**
     * First pops each back-stack entry with popBackStackImmediate, which is synchronous, so the
     * count reaches 0 before the second loop. Example: count 3 gives three pops. It then removes
     * every non-null fragment the manager still lists, including those restored from saved state.
     * Those removals use commit(), so they are only scheduled and take effect after this method
     * returns.
     */
    public void clearFragments(){

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
                }
            }
        }
    }

    /**
     * Never calls super, so the back key neither pops fragments nor finishes this activity by
     * default. It starts HomeActivity with NEW_TASK and CLEAR_TOP, which clears the activities
     * above HomeActivity when an instance of it is already in the task, and it plays the slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    /**
     * Handles clicks from both app bar menus. Content entries store the same position numbers as
     * the bottom bar, collapse the bar, set the title and show the fragment. As on the bottom bar,
     * Join Us and Task skip clearFragments. The share, rating and link entries only collapse the
     * bar and repeat the vertical bar actions, leaving the stored position unchanged. The (int)
     * cast unboxes the tag, so a view without an Integer tag throws.
     */
    @Override
    public void onClick(View v) {

        // the menu entry's id is stored as its tag
        int tag = (int) v.getTag();

        if (mApp.getCurrentPosition()!=tag) {
            // check what the tag is
            switch (tag) {
                case R.id.menu1_joinus: {
                    mApp.setCurrentPosition(0);
                    appBar.collapse();
                    titleView.setText("Join Us Now");

                    Fragment fragment = new JoinLinkFragment();
                    showFragment(fragment);
                    break;
                }
                case R.id.menu_task: {
                    mApp.setCurrentPosition(2);
                    appBar.collapse();
                    titleView.setText("Today Task");

                    Fragment fragment = new MyTaskFragment();
                    showFragment(fragment);
                    break;
                }
                case R.id.menu1_details: {
                    mApp.setCurrentPosition(1);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Details");

                    Fragment fragment = new MyFaqDetailsFragment();
                    showFragment(fragment);
                    break;
                }
                case R.id.menu_wallet: {
                    mApp.setCurrentPosition(3);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("My Pocket");

                    Fragment fragment = new WalletFragment();
                    showFragment(fragment);
                    break;
                }
                case R.id.menu1_team: {
                    mApp.setCurrentPosition(6);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("My Team");

                    Fragment fragment = new MyTeamFragment();
                    showFragment(fragment);
                    break;
                }
                case R.id.menu_request: {
                    mApp.setCurrentPosition(4);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Balance Request");

                    Fragment fragment = new CashBackCoinOfferFragment();
                    showFragment(fragment);
                    break;
                }
                // Same connectivity check as index 0 of the vertical bar.
                case R.id.menu1_share: {
                    appBar.collapse();
                    if (CommonUtils.isNetworkConnected(MainActivity.this)) {
                        requestShare();
                    } else {
                        CommonUtils.showNetworkErrorDialog(MainActivity.this);
                    }
                    break;
                }
                // Same market-then-http fallback as the vertical bar's Rate Us index.
                case R.id.menu1_rating: {
                    appBar.collapse();
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);
                    gotoPlaystore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(gotoPlaystore);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                    break;
                }
                // Does nothing but collapse the bar when AdConfig.facebookUrl is null.
                case R.id.menu1_facebook: {
                    appBar.collapse();
                    if (AdConfig.facebookUrl != null) {
                        try {
                            Intent Facebook = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl));
                            Facebook.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(Facebook);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl)));
                        }
                    }
                    break;
                }
                // Does nothing but collapse the bar when AdConfig.youtubeUrl is null.
                case R.id.menu1_youtube: {
                    appBar.collapse();
                    if (AdConfig.youtubeUrl != null) {
                        try {
                            Intent Youtube = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl));
                            Youtube.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(Youtube);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.youtubeUrl)));
                        }
                    }
                    break;
                }
                case R.id.menu_history: {
                    mApp.setCurrentPosition(5);
                    appBar.collapse();
                    clearFragments();
                    titleView.setText("Balance History");

                    Fragment fragment = new BalanceHistoryFragment();
                    showFragment(fragment);
                    break;
                }
                // Ids with no case above are ignored, without collapsing the bar.
                default:
                    break;

            }
        }
    }


    /**
     * The order matters. The layout must be set before any findViewById, titleView must be found
     * before the position branches set its text, and apiService must exist before loadWalletInfo
     * runs. setupTabs must run before onResume reads verticalTabBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.w("ads","MainAct Banner:- "+AdConfig.AdIds.bannerAdUnitId);
        Log.w("ads","MainAct interstitial:- "+AdConfig.AdIds.interstitialAdUnitId);
        Log.w("ads","MainAct rewarded_video:- "+AdConfig.AdIds.rewardedVideoId);

        Log.w("uid","MainAct User:- "+mApp.getWalletUid());
        Log.w("uid","MainAct user_token:- <redacted>");

        mApp.setCurrentScreen("111");
        apiService = ApiServiceFactory.createService();

        titleView = (TextView)findViewById(R.id.tvTitleToolbar);

        mApp.setCurrentPosition(mApp.getCurrentPosition());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The seven checks read the same stored value, and none of them changes it, so for a value
        // from 0 to 6 exactly one branch runs. Any other value shows no fragment and leaves the
        // title as the layout has it. Example: stored 4 clears the manager and shows
        // CashBackCoinOfferFragment titled "Balance Request". For position 3 the title here is
        // "Wallet", while the tab and menu use "My Pocket".
        if(mApp.getCurrentPosition()==0){
            // super.onCreate may already have restored fragments from savedInstanceState. Clearing
            // them here keeps only the stored position's fragment in the container.
            clearFragments();
            titleView.setText("Join Us Now");

            Fragment fragment = new JoinLinkFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==1){
            clearFragments();
            titleView.setText("Details");

            Fragment fragment = new MyFaqDetailsFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==2){
            clearFragments();
            titleView.setText("Today Task");

            Fragment fragment = new MyTaskFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==3){
            clearFragments();
            titleView.setText("Wallet");

            Fragment fragment = new WalletFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==4){
            clearFragments();
            titleView.setText("Balance Request");

            Fragment fragment = new CashBackCoinOfferFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==5){
            clearFragments();
            titleView.setText("Balance History");

            Fragment fragment = new BalanceHistoryFragment();
            showFragment(fragment);
        }

        if(mApp.getCurrentPosition()==6){
            clearFragments();
            titleView.setText("My Team");

            Fragment fragment = new MyTeamFragment();
            showFragment(fragment);
        }

        setupTabs();

        itemList = new ArrayList<String>();
        balanceView = (TextView)findViewById(R.id.tvBalance1);
        // Shows the balance stored in mApp at creation time. This method does not refresh it after
        // the wallet request returns.
        balanceView.setText("₹  " + mApp.getBalance());
        Date date1 = Calendar.getInstance().getTime();
        Log.w("msg", "date1 = "+date1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        dateFormat.format(date1);
        Log.w("msg","dateFormat :- "+dateFormat);

        // Wallet statistics are requested once per creation and only when a connection is
        // reported. Otherwise the network error dialog is shown instead.
        if (CommonUtils.isNetworkConnected(MainActivity.this)) {
            loadWalletInfo();
        } else {
            CommonUtils.showNetworkErrorDialog(MainActivity.this);
        }

        // Opens PlayGameActivity with NEW_TASK and CLEAR_TOP and the slide animation, without
        // finishing this activity.
        findViewById(R.id.tvPlayGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,PlayGameActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

        findViewById(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // Logout sets the login flag to false and sets user id, name, email, mobile number
                // and token to empty strings. It then opens LoginActivity and finishes this
                // instance.
                mApp.setCheckLogin(false);
                mApp.setUserId("");
                mApp.setUsername("");
                mApp.setUserEmail("");
                mApp.setMobileNo("");
                mApp.setUserToken("");

                startActivity(new Intent(MainActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        // The app bar is set up last, after the tab bars and the network request have been
        // started.
        dialog = new Dialog(this);
        // appBar is assigned only here, at the end of onCreate. onClick calls appBar.collapse() and
        // relies on it being set, which holds because menu clicks arrive after onCreate.
        setupAppBar();

    }


    /**
     * The home/up item is consumed with only a log entry and no navigation. All other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.w("msg","Home Key");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * On every resume, including the first one after onCreate, any selection on the vertical bar
     * is cleared, so no action stays highlighted after coming back from the chooser, the store or
     * a link.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (verticalTabBar.isSelected()) {
            verticalTabBar.deselect();
        }

        Log.w("ads","MainAct onResume Banner:- "+AdConfig.AdIds.bannerAdUnitId);
        Log.w("ads","MainAct onResume interstitial:- "+AdConfig.AdIds.interstitialAdUnitId);
        Log.w("ads","MainAct onResume rewarded_video:- "+AdConfig.AdIds.rewardedVideoId);
    }
}
