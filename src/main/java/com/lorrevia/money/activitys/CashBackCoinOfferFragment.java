/*
 * Shows a voucher list that the user can redeem against their coin balance, with a collapsing
 * header and banner and interstitial ads. onCreateView creates the five voucher lists, starts the
 * ads and the voucher request when online, then binds the views and sets up the header. The
 * voucher callback fills the lists and builds the two-column grid, and a tapped row opens a
 * confirmation dialog that sends a transfer request. A successful transfer writes the new balance
 * into mApp, AdConfig.TransferData and MainActivity.balanceView. AppBarLayout offset changes drive
 * animateHeader, which shrinks and moves the avatar and balance text.
 */
package com.lorrevia.money.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevia.money.R;
import com.lorrevia.money.adapter.CashbackCoinOfferAdapter;
import com.lorrevia.money.api.ApiServiceFactory;
import com.lorrevia.money.api.BaseApiService;
import com.lorrevia.money.appbar.AppBarStateListener;
import com.lorrevia.money.utils.AdConfig;
import com.lorrevia.money.utils.CommonUtils;
import com.lorrevia.money.utils.ViewClickListener;
import com.lorrevia.money.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashBackCoinOfferFragment extends Fragment {

	BaseApiService apiService;
	/**
	 * Gates showing the interstitial in onAdLoaded; it starts true and nothing in this class
	 * changes it.
	 */
	private boolean adDismissEnabled = true;
	// DIALOG
	private Dialog progressDialog;
	// ANIMATING HEADER
	private Toolbar toolbar;
	private AppBarLayout appBar;
	private TextView toolbarTitle, balanceText;
	private RecyclerView recyclerView;
	private Space spacer;
	private CircleImageView avatarView;
	private AppBarStateListener appBarListener;
	/**
	 * Two-element x,y pairs in pixels; animateHeader scales the difference between end and start
	 * by the collapse percentage.
	 */
	private float[] avatarFrom = new float[2], avatarTo = new float[2];
	/**
	 * Captured in setupHeader before any animation, so it stays the balance text's expanded size
	 * even after animateHeader has called setTextSize.
	 */
	private float titleTextSize;
	private float[] titleTo = new float[2], titleFrom = new float[2];
	// GIFT VOUCHER
	ArrayList<String> names = null;
	ArrayList<String> amounts = null;
	ArrayList<String> charges = null;
	ArrayList<String> finalAmounts = null;
	ArrayList<String> logos = null;

	// Rootview
	private View rootView;
	// SESSION
	private CommonUtils.SessionExpiredDialog sessionDialog;
	// ADS DIALOG
	private Dialog adProgressDialog;

	/**
	 * Must run before setupHeader, which reads balanceText and appBar; the balance shown starts
	 * from the value cached in mApp.
	 */
	private void bindViews() {
		appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
		avatarView = (CircleImageView) rootView.findViewById(R.id.imageView_avatar);
		toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
		balanceText = (TextView) rootView.findViewById(R.id.tvMyBalance);
		balanceText.setText(mApp.getBalance());
		spacer = (Space) rootView.findViewById(R.id.space);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
	}

	/**
	 * percent runs from 0 (expanded) to 1 (collapsed); the logo shrinks from 80dp to 80-48 = 32dp,
	 * so at 0.5 it is 56dp.
	 */
	private void animateHeader(float percent) {
		float logoW = CommonUtils.dpToPx(80 - (68 - 20) * percent, getActivity());
		float maxLogoW = CommonUtils.dpToPx(80, getActivity());

		// The horizontal shift subtracts half the shrink and the vertical shift the whole shrink;
		// at percent 0.5 that is 12dp and 24dp less before scaling by 0.5.
		float avatarX = (avatarTo[0] - avatarFrom[0] - (maxLogoW - logoW) / 2) * percent;
		float avatarY = (avatarTo[1] - avatarFrom[1] - (maxLogoW - logoW)) * percent;

		avatarView.getLayoutParams().width = Math.round(logoW);
		avatarView.getLayoutParams().height = Math.round(logoW);
		avatarView.setTranslationX(avatarX);
		avatarView.setTranslationY(avatarY);

		// Linear blend from the expanded size to toolbarTitle's size; at percent 1 the balance
		// matches the toolbar title.
		float textSize = titleTextSize - percent * (titleTextSize - toolbarTitle.getTextSize());

		// A copy of the paint, so measuring at two sizes never changes the paint of the visible
		// TextView.
		Paint paint = new Paint(balanceText.getPaint());
		paint.setTextSize(textSize);
		float smallTextW = CommonUtils.measureText(paint, balanceText.getText().toString());
		paint.setTextSize(titleTextSize);
		float textWDiff = CommonUtils.measureText(paint, balanceText.getText().toString()) - smallTextW;

		// When the toolbar title is wider than the shrunken text, half the width lost by shrinking
		// is taken off, so the text stays centred while it moves.
		float textX = titleTo[0] - titleFrom[0] - ((toolbarTitle.getWidth() > smallTextW) ? textWDiff / 2 : 0);
		textX *= percent;
		float textY = (titleTo[1] - titleFrom[1]) * percent;

		balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		balanceText.setTranslationX(textX);
		balanceText.setTranslationY(textY);
	}

	/**
	 * Order matters: the size is read first, before the listener can fire and shrink the text.
	 */
	private void setupHeader() {
		titleTextSize = balanceText.getTextSize();
		resizeHeader();
		setupAppBarListener();
	}

	private void resizeHeader() {
		// header keeps a 16:9 ratio of the screen width
		appBar.getLayoutParams().height = CommonUtils.getDisplayMetrics(getActivity()).widthPixels * 9 / 16;
		appBar.requestLayout();
	}

	private void setupAppBarListener() {
		appBarListener = new AppBarStateListener() {

			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
			}

			@Override
			public void onStateScrolled(State state, float percentage) {
				// The scroll percentage goes straight into the header animation; onStateChanged
				// does nothing.
				CashBackCoinOfferFragment.this.animateHeader(percentage);
			}
		};
		appBar.addOnOffsetChangedListener(appBarListener);
	}

	/**
	 * Shows a full-screen transparent progress overlay while an interstitial loads, then shows the
	 * ad as soon as it is ready.
	 */
	private void showRedeemAd() {
		adProgressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		adProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adProgressDialog.setContentView(R.layout.custom_progress_dialog);
		adProgressDialog.setCancelable(false);
		if (adProgressDialog.getWindow() != null)
			adProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		adProgressDialog.show();
		// The overlay is dismissed after 3 seconds even if no ad event ever arrives; dismissing a
		// Dialog that is already gone has no effect.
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
					// Each ad event clears the overlay only if it is still showing, because the
					// 3-second timer may already have closed it.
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
					// The ad is shown only when it is loaded and adDismissEnabled is set; the
					// overlay is closed right after show is called.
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
			// Loading is skipped when no interstitial unit id is configured; any exception from
			// setup is printed and ignored.
			if (!interstitialAd.getAdUnitId().equals(""))
				interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameters shadow the list fields of the same names, so here names, amounts and
	 * finalAmounts are the single strings of the chosen voucher.
	 */
	private void requestBalanceTransfer(String userID, String names, String amounts, String finalAmounts) {

		apiService.saveDomesticRequest(userID, names, amounts, finalAmounts, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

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
						// On success the new balance is stored in three places:
						// AdConfig.TransferData, mApp and the activity's static balance view.
						if ((jsonRESULTS.getString("status")).equals("success")) {
							AdConfig.TransferData.message = jsonRESULTS.getString("message");
							Log.w("msg", "saveDomesticRequest -  msg :- " + AdConfig.TransferData.message);
							AdConfig.TransferData.balance = jsonRESULTS.getString("balance");
							Log.w("msg", "saveDomesticRequest -  balance :- " + AdConfig.TransferData.balance);
							mApp.setBalance(AdConfig.TransferData.balance);
							MainActivity.balanceView.setText(AdConfig.TransferData.balance);
							Log.w("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AdConfig.TransferData.balance);
							CommonUtils.showAlertDialog(getActivity(), AdConfig.TransferData.message);
						} else if(jsonRESULTS.getString("status").equals("session_expired")){
							String msg = jsonRESULTS.getString("message");
							sessionDialog = new CommonUtils.SessionExpiredDialog(getActivity(), msg);
							sessionDialog.setCancelable(true);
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
				} else {
					Log.w("msg", "balanceRequestResp() Resp FAIL ");
				}
			}
		});
	}

	/**
	 * Fetches the voucher list; the fields must already hold empty lists, because every entry is
	 * appended to them.
	 */
	private void loadGiftVouchers() {
		apiService.getGiftVoucherList().enqueue(new Callback<ResponseBody>() {

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.e("msg", "onFailure: ERROR > " + t.toString());
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				if (response.isSuccessful()) {
					try {

						JSONObject jsonRESULTS = new JSONObject(response.body().string());
						if ((jsonRESULTS.getString("status")).equals("success")) {
							JSONArray jsonArray = jsonRESULTS.getJSONArray("content");
							// Each entry needs all five keys; a missing key throws JSONException,
							// which stops the loop with the earlier entries already added.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);

								names.add(jsonObject.getString("name"));
								amounts.add(jsonObject.getString("amount"));
								charges.add(jsonObject.getString("charge"));
								finalAmounts.add(jsonObject.getString("finalAmount"));
								logos.add(jsonObject.getString("logo"));
							}

							// The grid is built only after the lists are filled, and any exception
							// from it is dropped.
							try {
								setupRecycler();
							} catch (Exception e) {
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

					// Dismissed only on a 2xx response; on a failure or a non-2xx response the
					// 3-second timer from onCreateView closes the overlay.
					progressDialog.dismiss();

				} else {
					Log.w("msg", "Logni Resp FAIL ");
				}
			}
		});
	}

	/**
	 * Builds a two-column grid over the parallel lists and wires the click that starts a redeem.
	 */
	private void setupRecycler() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		android.support.v7.widget.GridLayoutManager llm = new android.support.v7.widget.GridLayoutManager(getActivity(), 2);
		//set LayoutManager to RecyclerView
		recyclerView.setLayoutManager(llm);

		CashbackCoinOfferAdapter adapter = new CashbackCoinOfferAdapter(getActivity(), names, amounts, charges, finalAmounts, logos, new ViewClickListener() {
			@Override
			public void onViewClick(View view, final int position) {

				// The adapter's position indexes all the parallel lists, so the name, amount and
				// final amount come from the same voucher.
				Log.w("msg", "clicked position:" + names.get(position).toString());
				final String names1 = names.get(position).toString();
				final String amount1 = amounts.get(position).toString();
				final String finalAmount1 = finalAmounts.get(position).toString();

				Log.w("msg", "Pass Data Is :-" + names1 + "\namount1 :- " + amount1 + "\nUser Id :- " + mApp.getWalletUid() + "\nfinalAmount1 :- " + finalAmount1);

				Date date1 = Calendar.getInstance().getTime();
				Log.w("msg", "date1 = " + date1);
				@SuppressLint("SimpleDateFormat")
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String currentDate = dateFormat.format(date1);
				Log.w("msg", "dateFormat :- " + dateFormat);

				String sharedPrefValue = "Do you really want to redeem your earn?";
				// The balance in the message is read from mApp when the row is tapped, so it
				// reflects the latest successful transfer.
				@SuppressLint("RestrictedApi") String finalMessage = new StringBuilder().append("Dear user, you have ")
						.append(mApp.getBalance())
						.append(" points in your account as at ").append(currentDate)
						.append(" .\n\n")
						.append(sharedPrefValue).toString();
				new android.app.AlertDialog.Builder(getActivity())
						.setIcon(R.drawable.test2)
						.setTitle("Redeem Coin")
						.setMessage(finalMessage)
						.setCancelable(false)
						.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The transfer request goes out only after YES; NO just closes the
								// dialog.
								requestBalanceTransfer(mApp.getWalletUid(), names1, amount1, finalAmount1);
							}
						})
						.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The lists are created before loadGiftVouchers is called, so the callback has lists to
		// append to.
		rootView = inflater.inflate(R.layout.activity_cash_back_coin_offer, container, false);
		apiService = ApiServiceFactory.createService();

		names = new ArrayList<String>();
		amounts = new ArrayList<String>();
		charges = new ArrayList<String>();
		finalAmounts = new ArrayList<String>();
		logos = new ArrayList<String>();

		// The interstitial and banner are set up only when online; any exception is swallowed, so
		// a failure here never stops the screen from loading.
		if (CommonUtils.isNetworkConnected(getActivity())) {
			try {
				showRedeemAd();
				RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.rlAds);
				final AdView adView = new AdView(getActivity());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AdConfig.AdIds.bannerAdUnitId);
				// START LOAD ADS
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");	// Add test device

				adView.loadAd(adRequestBuilder.build());
				adContainer.addView(adView);

			} catch (Exception e) {

			}
		}

		// Loading overlay for the voucher request; it closes after 3 seconds or on a successful
		// response, whichever comes first.
		progressDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.custom_progress_dialog);
		progressDialog.setCancelable(false);
		if (progressDialog.getWindow() != null) {
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		progressDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		}, 3000);

		// When offline, no request is made and the grid is never built.
		if (CommonUtils.isNetworkConnected(getActivity())) {
			loadGiftVouchers();
		} else {
			CommonUtils.showNetworkErrorDialog(getActivity());
		}

		// The views are bound after the request is enqueued; Retrofit delivers its callbacks on
		// the main thread after this method returns, so recyclerView is set by the time
		// setupRecycler runs.
		bindViews();
		setupHeader();
		return rootView;
	}
}
