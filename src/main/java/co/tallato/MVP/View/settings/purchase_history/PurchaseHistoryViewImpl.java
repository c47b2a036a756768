/*
 * Fragment that lists receipts page by page through a PurchaseHistoryPresenterImpl, with a
 * load-more button and accessibility announcements. On each resume it registers a connectivity
 * callback with MasterActivity, which is removed again on pause. A connected state resets paging
 * to page 1 and reloads the list. A disconnected state closes the loading dialog, shows a
 * connection-required dialog and clears the static isThereInternet flag. Loaded pages arrive
 * through setData, which updates the button, the adapter and currentPage, while showOrdersLoading
 * and hideOrdersLoading toggle a blocking progress dialog.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenter;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.View.settings.purchase_history.rec_view.PurchaseHistoryAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Receipts;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * Purchase History View Implementation
 */
public class PurchaseHistoryViewImpl extends MvpFragment<PurchaseHistoryPresenter> implements PurchaseHistoryView {
    private static final String TAG = PurchaseHistoryViewImpl.class.getSimpleName();
    @Bind(R.id.purchaseHistoryRecView)
    RecyclerView purchaseHistoryRecView;

    @Bind(R.id.loadMoreTransactions)
    Button loadMoreButton;

    /**
     * Created once and reused across reloads; it is wrapped in slide-in and scale-in animation
     * adapters, and change notifications go through the outer wrapper.
     */
    private PurchaseHistoryAdapter adapter;

    //Tracking accessibility
    private String setContentDescription;
    /**
     * thisScreen and context are captured in onViewCreated; setData needs both to build and
     * announce the description.
     */
    private View thisScreen;
    private Context context;
    private String description;
    /**
     * Total receipt count as text, substituted into the accessibility string.
     */
    private String receiptCount;

    //Used to track current page of transactions
    private int currentPage;
    private int maxPage;
    /**
     * Page size sent with every loadReceipts request.
     */
    private int receiptsPerPage = 10;

    /**
     * Outermost adapter attached to the list; setData notifies it and also uses adapter, so
     * initRecyclerView must have run before setData.
     */
    private ScaleInAnimationAdapter scaleInAnimationAdapter;

    /**
     * Built in onViewCreated; indeterminate and not cancelable by the user, so only
     * hideOrdersLoading or a lost connection close it.
     */
    private MaterialDialog getReceiptsDialog;

    /**
     * Kept so onPause can remove the same instance that onResume registered.
     */
    private OnConnectionChangedListener connectionCallback;

    /**
     * Static, so its value is shared by all instances and outlives the fragment; it starts true,
     * so load more works before any connectivity report.
     */
    private static boolean isThereInternet = true;


    //ReceiptFragment to be passed to Adapter when it is created
    private ReceiptFragment receiptFragment;

    public PurchaseHistoryViewImpl() {
    }

    @Override
    protected PurchaseHistoryPresenter createPresenter() {
        return new PurchaseHistoryPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_purchase_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();

        //Setting up for accessibility
        context = App.getContext();
        thisScreen = view;

        // The dialog has to exist before showOrdersLoading or hideOrdersLoading is called.
        initOrdersLoadingDialog();
    }

    @OnClick(R.id.loadMoreTransactions)
    public void loadMoreTransactions() {
        // Requests the page after the last one delivered, e.g. with currentPage 2 it asks for page
        // 3 with 10 receipts; offline, only the dialog appears.
        if(isThereInternet())
            presenter.loadReceipts(currentPage + 1, receiptsPerPage);
        else
            showConnectionRequiredDialog();
    }

    private void showConnectionRequiredDialog()
    {
        // Uses App.getActivity() as its context; its only button closes it.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.conn_required)
                .content(R.string.dialog_conn_required_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initRecyclerView() {
        int scrollDirection = LinearLayoutManager.VERTICAL;
        // Every call restarts paging at page 1.
        currentPage = 1;

        //Creating LayoutManager for RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(scrollDirection);
        purchaseHistoryRecView.setLayoutManager(linearLayoutManager);

        // The adapter persists across calls and only the animation wrappers are rebuilt; a
        // receiptFragment set earlier through setReceiptFragment is handed to it.
        if (adapter == null) {
            adapter = new PurchaseHistoryAdapter();
        }

        if(receiptFragment != null)
        {
            adapter.setReceiptFragment(receiptFragment);
        }
        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(adapter);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(slideInBottomAnimationAdapter);
        purchaseHistoryRecView.setAdapter(scaleInAnimationAdapter);
        // A reconnect reloads from page 1, so the old rows are dropped before that request.
        adapter.clear();
        presenter.loadReceipts(currentPage, receiptsPerPage);
    }

    /**
     * Set the data from the API call, automatically will set Purchase History List
     *
     * @param receipts
     */
    @Override
    public void setData(Receipts receipts) {
        //Checking for no receipts used methods to send user alert messages
        loadMoreButton.setVisibility(View.VISIBLE);

        // The button starts visible and the checks below hide it when the total is under 10 (one
        // page or less, e.g. 7), when it is 0, or when an empty page follows earlier ones.
        receiptCount = String.valueOf(receipts.getTotalCount());

        if(receipts.getTotalCount() < 10)
            loadMoreButton.setVisibility(View.GONE);

        // With a total of 0 the no-purchases alert shows; with a total of 25 and a page count of 0
        // the all-loaded alert shows instead.
        if (receipts.getTotalCount() == 0) {
            loadMoreButton.setVisibility(View.GONE);
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.no_receipt_available)
                    .setMessage(R.string.no_purchases_have_been_made_yet)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        else if(receipts.getPageCount() == 0 && receipts.getTotalCount() > 0)
        {
            //Check to determine whether or not all transactions have been loaded.
            loadMoreButton.setVisibility(View.GONE);

            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.all_transactions_loaded)
                    .setMessage(R.string.no_more_transactions_to_load)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        adapter.setReceipts(receipts.getReceipts());
        // Notification goes through scaleInAnimationAdapter, the adapter actually attached to the
        // list.
        scaleInAnimationAdapter.notifyDataSetChanged();

        // currentPage follows the pagination in the response rather than the requested number, so
        // the next load more asks for the page after the one actually returned.
        currentPage = receipts.getPagination().getPage();

        description = context.getString(R.string.accessibility_purchase_history_descriptor);
        // The resource string is used as a format pattern with receiptCount as its argument, e.g.
        // a total of 25 supplies "25", and the result is spoken by accessibility services.
        setContentDescription = String.format(description, receiptCount);
        thisScreen.announceForAccessibility(setContentDescription);
    }

    @Override
    public void showOrdersLoading() {
        getReceiptsDialog.show();
    }

    @Override
    public void hideOrdersLoading() {
        getReceiptsDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(R.string.purchase_history);

        // Registered on every resume and removed in onPause, so connectivity changes are handled
        // only between those two calls.
        initNetworkScanning();
    }

    private void initOrdersLoadingDialog()
    {
        getReceiptsDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.getting_history)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    private void initNetworkScanning()
    {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // A null status is ignored and leaves isThereInternet unchanged.
                if(connectivityStatus != null) {
                    //States treated as having no connection.
                    if(connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                            connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        // Closes the loading dialog, which the user cannot cancel.
                        getReceiptsDialog.dismiss();
                        showConnectionRequiredDialog();
                        isThereInternet = false;
                    }
                    else
                    {
                        isThereInternet = true;
                        // Each connected report rebuilds the list from page 1.
                        initRecyclerView();
                    }
                }
            }
        };
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the instance registered by the latest onResume.
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning()
    {
        MasterActivity.removeCallback(connectionCallback);
    }

    public static boolean isThereInternet()
    {
        return isThereInternet;
    }

    /**
     * Updates the shared flag that loadMoreTransactions reads.
     */
    public static void setIsThereInternet(boolean hasInternet)
    {
        isThereInternet = hasInternet;
    }

    /**
     * The fragment reaches the adapter only when initRecyclerView next runs, so it must be set
     * before the list is built.
     */
    public void setReceiptFragment(ReceiptFragment receiptF)
    {
        this.receiptFragment = receiptF;
    }
}
