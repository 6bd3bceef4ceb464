/*
 * Shows the current wallet user's FAQ entries in a two-column grid, with the cached balance at the
 * top and banner and interstitial ads when online. onCreateView starts the ads, creates the three
 * parallel lists, sets up the grid, then calls loadFaqDetails and builds faqAdapter over the
 * lists. The response callback appends each entry's title, answer and type to the lists and
 * attaches faqAdapter to the grid. A full-screen progress overlay covers the load and closes on
 * the response or after 3 seconds. When offline, no request is made and a network error dialog is
 * shown.
 */
package com.lorrevia.money.activitys;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.adapter.FaqAdapter;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFaqDetailsFragment extends Fragment {

	BaseApiService apiService;
	/**
	 * Parallel lists filled in the same loop pass, so index i is one FAQ entry across all three.
	 */
	ArrayList<String> titles;
	ArrayList<String> answers;
	ArrayList<String> types;
	private TextView balanceText;
	private RecyclerView faqList;
	private FaqAdapter faqAdapter;
	private View rootView;
	// DIALOG
	private Dialog progressDialog;
	/**
	 * Checked in onAdLoaded before the interstitial is shown; it starts true and this class never
	 * changes it.
	 */
	private boolean adDismissEnabled = true;
	// SESSION
	private CommonUtils.SessionExpiredDialog sessionDialog;
	// ADS DIALOG
	private Dialog adProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_my_faq_details, container, false);

		apiService = ApiServiceFactory.createService();

		// Unlike the cashback screen, the banner setup here has no try/catch, so an exception from
		// it reaches onCreateView's caller.
		if (CommonUtils.isNetworkConnected(getActivity())) {
			showAd();
			RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.adView_View);
			final AdView adView = new AdView(getActivity());
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
			// START LOAD ADS
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");	// Add test device

			adView.loadAd(adRequestBuilder.build());
			adContainer.addView(adView);

		}

		// The lists must exist before loadFaqDetails runs, since its callback appends to them.
		titles = new ArrayList<String>();
		answers = new ArrayList<String>();
		types = new ArrayList<String>();

		balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
		balanceText.setText(mApp.getBalance());

		faqList = (RecyclerView) rootView.findViewById(R.id.rcvMyFAQ);
		faqList.setHasFixedSize(true);
		faqList.setItemAnimator(new DefaultItemAnimator());
		faqList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		android.support.v7.widget.GridLayoutManager llm = new android.support.v7.widget.GridLayoutManager(getActivity(), 2);
		//set LayoutManager to RecyclerView
		faqList.setLayoutManager(llm);

		if (CommonUtils.isNetworkConnected(getActivity())) {
			loadFaqDetails();
			// The adapter is built right after the request is enqueued; the callback runs later on
			// the main thread, so faqAdapter is set when it is attached.
			faqAdapter = new FaqAdapter(getActivity(), titles, answers, types);
		} else {
			CommonUtils.showNetworkErrorDialog(getActivity());
		}

		return rootView;
	}

	/**
	 * Shows the loading overlay, then requests the FAQ entries for the wallet user id held in
	 * mApp.
	 */
	private void loadFaqDetails() {

		progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.custom_progress_dialog);
		progressDialog.setCancelable(false);
		if (progressDialog.getWindow() != null) {
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		progressDialog.show();
		// Fallback that closes the overlay after 3 seconds even if the response never arrives or
		// onFailure runs.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		}, 3000);

		apiService.getFAQDetails(mApp.getWalletUid()).enqueue(new Callback<ResponseBody>() {

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e("msg", "onFailure: ERROR > " + t.toString());
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					try {

						JSONObject jsonRESULTS = new JSONObject(response.body().string());
						System.out.println(jsonRESULTS);
						if ((jsonRESULTS.getString("status")).equals("success")) {
							AdConfig.FaqResult.message = jsonRESULTS.getString("message");
							Log.w("msg", "getMyFAQDetailsResp() - message :- " + AdConfig.FaqResult.message);

							JSONArray jArray = jsonRESULTS.getJSONArray("content");
							// An empty content array adds nothing and never attaches the adapter,
							// so the grid stays empty.
							if (jArray.length() != 0) {
								for (int i = 0; i < jArray.length(); i++) {

									JSONObject jsonChildNode = jArray.getJSONObject(i);

									titles.add(jsonChildNode.getString("title"));
									answers.add(jsonChildNode.getString("answer"));
									types.add(jsonChildNode.getString("type"));

									// Attached once for each entry inside the loop, so the grid is
									// rebound to the lists as they grow.
									faqList.setAdapter(faqAdapter);

									Log.w("msg", "MyFAQ title :- " + jsonChildNode.getString("title"));
								}
							}
						} else if(jsonRESULTS.getString("status").equals("session_expired")){
							String msg = jsonRESULTS.getString("message");
							sessionDialog = new CommonUtils.SessionExpiredDialog(getActivity(), msg);
							sessionDialog.setCancelable(false);
							sessionDialog.show();
						} else {
							String msg = jsonRESULTS.getString("message");
							CommonUtils.showAlertDialog(getActivity(), msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The overlay is closed on every response, whether 2xx or not, even if parsing
					// threw; only onFailure leaves it to the 3-second timer.
					progressDialog.dismiss();
				} else {
					progressDialog.dismiss();
					Log.w("msg", "MyFAQ Resp FAIL ");
				}
			}
		});
	}

	/**
	 * Full-screen transparent overlay while an interstitial loads; the overlay closes after 3
	 * seconds or on any ad event, and the ad shows once it is loaded.
	 */
	private void showAd() {
		adProgressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		adProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adProgressDialog.setContentView(R.layout.custom_progress_dialog);
		adProgressDialog.setCancelable(false);
		if (adProgressDialog.getWindow() != null)
			adProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		adProgressDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				adProgressDialog.dismiss();
			}
		}, 3000);

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			final InterstitialAd interstitialAd = new InterstitialAd(getActivity());

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if (adProgressDialog.isShowing()) {
						adProgressDialog.dismiss();
					}
				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					if (adProgressDialog.isShowing()) {
						adProgressDialog.dismiss();
					}

				}

				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						if (adDismissEnabled) {
							interstitialAd.show();
							adProgressDialog.dismiss();
						}
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					if (adProgressDialog.isShowing()) {
						adProgressDialog.dismiss();
					}
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					if (adProgressDialog.isShowing()) {
						adProgressDialog.dismiss();
					}
				}
			});

			interstitialAd.setAdUnitId(AdConfig.AdIds.interstitialAdUnitId);
			// Loads only when a non-empty interstitial unit id is configured; any setup exception
			// is printed and ignored.
			if (!interstitialAd.getAdUnitId().equals(""))
				interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
