/*
 * Builds the TV home screen as a leanback browse list with a Home row, a Servers row and a
 * Settings row, and reacts to tile clicks and to the connect, disconnect and protocol-change
 * callbacks coming from the hosting TvHomeActivity. The Home and Settings rows are built at once,
 * but the row adapter is only attached after a one-second delay, once the server list is ready.
 * That list comes from the SessionManager cache if present, or else from a network request.
 * serverList and mainRowsAdapter are shared between the row builders, the refresh path and the
 * network callbacks, and clicks either connect through the activity or open other fragments.
 */
package com.valtavo.fastestvpnservice.tv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.model.Server;
import com.valtavo.fastestvpnservice.model.serviceResponse.ServerResponse;
import com.valtavo.fastestvpnservice.model.serviceResponse.SmartServerResponse;
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils;
import com.valtavo.fastestvpnservice.tv.model.BlockItem;
import com.valtavo.fastestvpnservice.tv.model.MainHeaderItem;
import com.valtavo.fastestvpnservice.tv.ui.activity.SplitTunnelingActivity;
import com.valtavo.fastestvpnservice.tv.ui.activity.TvHomeActivity;
import com.valtavo.fastestvpnservice.tv.ui.presenter.HomeItemPresenter;
import com.valtavo.fastestvpnservice.tv.ui.presenter.MainHeaderItemPresenter;
import com.valtavo.fastestvpnservice.ui.activity.WebViwActivity;
import com.valtavo.fastestvpnservice.ui.adapter.ServerListAdapter;
import com.valtavo.fastestvpnservice.utils.AppConstant;
import com.valtavo.fastestvpnservice.utils.DialogsBox;
import com.valtavo.fastestvpnservice.utils.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends BrowseSupportFragment implements TvHomeActivity.ActionsCallback {
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Null until setRows runs, which happens only after the delayed server load, so every method
     * that reads it depends on that load having finished.
     */
    private ArrayObjectAdapter mainRowsAdapter;
    TvHomeActivity activity;
    ListRow homeListRow, serverListRow, settingListRow;
    /**
     * Holds only the servers whose protocol matches the selected one, and it backs the Servers
     * row.
     */
    ArrayList<Server> serverList = null;
    DialogsBox dialogBoxes;
    SessionManager sessionManager;

    ServerListAdapter serverListAdapter;


    /**
     * The order matters: init must run before loadRows, because the row builders read
     * sessionManager and activity, which init sets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUIElements();
        init();
        loadRows();
        setupEventListeners();
    }

    private void init() {
        dialogBoxes = new DialogsBox();
        sessionManager = new SessionManager(getContext());
        activity = (TvHomeActivity) getActivity();
        activity.setActionsCallback(this);
        serverList = new ArrayList<>();

        // A no-argument Handler posts to the current thread's looper, so the server load runs on
        // the UI thread one second later; the isAdded check skips it if the fragment was detached
        // in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (sessionManager.getServerList() != null) {
                    filterAndSortServerList((ArrayList<Server>) sessionManager.getServerList());
                    initServersRow(serverList);
                } else {
                    networkGetServersList();
                }
            }
        }, 1000L);
    }

    /**
     * Sorts the given list in place by name, then appends to serverList without clearing it, so it
     * relies on serverList being empty. For example, with protocol "udp", a cached "TCP" server is
     * skipped and a "UDP" server is kept, because the match ignores case.
     */
    private void filterAndSortServerList( ArrayList<Server> servers) {
        String proto = sessionManager.getSelectedProtocol();
        Collections.sort(servers, (l1, l2) -> l1.getName().compareTo(l2.getName()));
        for (Server s : servers) {
            if (s.getProtocol().equalsIgnoreCase(proto)) {
                serverList.add(s);
            }
        }
    }


    private void setupEventListeners() {
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
        toggleConnectedState();
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");
        toggleConnectedState();
    }

    /**
     * Rebuilds the Servers row for the new protocol, clears the saved last server so Home slot 2
     * is emptied, and then asks the browse view to show the headers again.
     */
    @Override
    public void onProtocolChanged() {
        Log.d(TAG, "onProtocolChanged");
        refreshServers();

        setServerDetails(null);

        // Any exception from the headers transition is only logged, so the refreshed rows and the
        // cleared server remain in place.
        try {
            startHeadersTransition(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills serverList from the cached list, filtered by the newly selected protocol, and then
     * swaps the row adapter's contents in place, so the row object itself is kept.
     */
    private void refreshServers() {
        Log.d(TAG, "serversList size : "+serverList.size());


        ArrayList<Server> list = (ArrayList<Server>) sessionManager.getServerList();
        String proto = sessionManager.getSelectedProtocol();

        // Index 1 is the Servers row only when setRows ran with a non-null serverListRow;
        // otherwise it is the Settings row.
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) mainRowsAdapter.get(1)).getAdapter();

        Log.d(TAG, "adapter size : "+adapter.size());



        // serverList is cleared before the loop so that servers from the previous protocol do not
        // remain.
        serverList.clear();
        for (Server s : list) {
            if (s.getProtocol().equalsIgnoreCase(proto)) {
                serverList.add(s);
            }
        }

        adapter.clear();
        adapter.addAll(0, serverList);
        ((ListRow)mainRowsAdapter.get(1)).getAdapter().notifyItemRangeChanged(0, serverList.size());

        if (!serverList.isEmpty()) {
            Log.d(TAG, "server proto: "+serverList.get(0).getProtocol());
        }

    }

    /**
     * Sends change notifications for every item in the Home row and the row at index 1, so their
     * presenters rebind and redraw whatever depends on the connection state. The size check turns
     * this into a no-op when a callback arrives before setRows has run.
     */
    private void toggleConnectedState() {
        if (mainRowsAdapter != null && mainRowsAdapter.size() > 0) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) mainRowsAdapter.get(0)).getAdapter();
            adapter.notifyArrayItemRangeChanged(0, adapter.size());

            adapter = (ArrayObjectAdapter) ((ListRow) mainRowsAdapter.get(1)).getAdapter();
            adapter.notifyArrayItemRangeChanged(0, adapter.size());
        }
    }

    private void setupUIElements() {
        getView().setBackground(getResources().getDrawable(R.drawable.tv_background1));
        setBadgeDrawable(getResources().getDrawable(R.drawable.logosplash));
        setBrandColor(getResources().getColor(R.color.fastlane_background));
        // Every header, whatever its item, gets a fresh MainHeaderItemPresenter.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return new MainHeaderItemPresenter();
            }
        });
    }

    /**
     * Only Home and Settings are built here, because the Servers row waits for the delayed load in
     * init.
     */
    private void loadRows() {
        initHomeRow();
        initSettingsRow();
    }

    /**
     * Creates a new top-level adapter each time it is called, with Home first, then Servers if it
     * was built, then Settings. This is why index 0 is always Home and index 1 depends on whether
     * serverListRow exists.
     */
    private void setRows() {

        ListRowPresenter listRowPresenter = new ListRowPresenter();
        listRowPresenter.setShadowEnabled(false);
        mainRowsAdapter = new ArrayObjectAdapter(listRowPresenter);

        mainRowsAdapter.add(homeListRow);
        if (serverListRow != null) {
            mainRowsAdapter.add(serverListRow);
        }
        mainRowsAdapter.add(settingListRow);

        setAdapter(mainRowsAdapter);

    }

    /**
     * The Home row has exactly three tiles: Connect, Smart Connect, and at index 2 either the
     * saved server or a placeholder tile. setServerDetails relies on that fixed index 2.
     */
    private void initHomeRow() {

        Server lastServerUsed = sessionManager.getServerObject();
        MainHeaderItem headerItem = new MainHeaderItem(0, getString(R.string.home),R.drawable.nav_home_icon_state);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new HomeItemPresenter(activity));
        // Each BlockItem uses its title's string resource id as its id, and the click listener
        // switches on that id.
        listRowAdapter.add(new BlockItem(R.string.connect, getString(R.string.connect), R.drawable.ic_tv_connect));

        listRowAdapter.add(new BlockItem(R.string.smart_connect, getString(R.string.smart_connect), R.drawable.ic_tv_smart_connect));
        if (lastServerUsed == null)
            listRowAdapter.add(new BlockItem(R.string.recently_connected, getString(R.string.recently_connected), R.drawable.ic_connect_dummy));
        else
            listRowAdapter.add(lastServerUsed);



        // The row id, not the header id (which is 0 for every row), is what the click listener
        // uses to tell the rows apart.
        homeListRow = new ListRow(R.id.home_row, headerItem, listRowAdapter);
    }

    private void initSettingsRow() {

        MainHeaderItem headerItem = new MainHeaderItem(0, getString(R.string.settings),R.drawable.nav_settings_icon_state);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new HomeItemPresenter(activity));
        listRowAdapter.add(new BlockItem(R.string.my_profile, getString(R.string.my_profile), R.drawable.ic_tv_profile));

        listRowAdapter.add(new BlockItem(R.string.about_us, getString(R.string.about_us), R.drawable.ic_tv_about_us));
        listRowAdapter.add(new BlockItem(R.string.select_protocol, getString(R.string.select_protocol), R.drawable.ic_tv_select_protocol));
        listRowAdapter.add(new BlockItem(R.string.auto_connect, getString(R.string.auto_connect), R.drawable.ic_shield));
        listRowAdapter.add(new BlockItem(R.string.more_info, getString(R.string.more_info), R.drawable.ic_tv_more_info));

        settingListRow = new ListRow(R.id.settings_row, headerItem, listRowAdapter);
    }

    /**
     * Fills a new Servers row from the given list, or leaves it empty if the list is null, and
     * then rebuilds and attaches all rows through setRows.
     */
    private void initServersRow(ArrayList<Server> serverList) {

        MainHeaderItem headerItem = new MainHeaderItem(0, getString(R.string.servers),R.drawable.nav_servers_icon_state);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new HomeItemPresenter(activity));


        if (serverList != null) {
            for (Server s : serverList) {
                listRowAdapter.add(s);
            }
        }

        serverListRow = new ListRow(R.id.servers_row, headerItem, listRowAdapter);
        setRows();

    }

    private void openWebActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViwActivity.class);
        intent.putExtra("", url);
        intent.putExtra("title", title);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    /**
     * Saves the server as the last connected one and puts it into Home slot 2. A null server
     * clears both the saved value and that slot.
     */
    private void setServerDetails(Server server) {

        // set last connected server
        sessionManager.setServerObject(server);

        ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) mainRowsAdapter.get(0)).getAdapter();
        adapter.replace(2, server);
        // Notifies from position 2, the recent-server tile, so it redraws with the new server.
        adapter.notifyArrayItemRangeChanged(2, adapter.size());
    }

    /**
     * Fetches the servers for the selected protocol while a progress dialog is shown. Every path
     * through the callbacks hides the dialog and attaches the rows, either with or without a
     * Servers row.
     */
    private void networkGetServersList() {

        String token = "Bearer " + new SessionManager(getContext()).getToken();
        dialogBoxes.showProgress(getActivity(), "", R.string.loading);

        try {

            final String finalProtocol = sessionManager.getSelectedProtocol();
            // The path uses the lowercased protocol, so a protocol of "TCP" gives "servers/tcp".
            String url = "servers/" + finalProtocol.toLowerCase();


            Call<ServerResponse> callSERVER_LISTLIST = NetworkUtils.Companion.getAPIService().getServerList(url, "android", token);
            callSERVER_LISTLIST.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    ServerResponse serverResponse = response.body();
                    // In debug builds only, the parsed body is serialized again with Gson and
                    // logged as JSON indented by four spaces.
                    if (AppConstant.IS_DEBUG) {
                        Gson gson = new Gson();
                        String json = gson.toJson(serverResponse);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Log.d(TAG, "jsonObject: " + jsonObject.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An error value of 0 counts as success; a missing body or any other value
                    // takes the else branch.
                    if (serverResponse != null && serverResponse.getError().intValue() == 0) {
                        dialogBoxes.hideProgress();

                        Collections.sort(serverResponse.getServers(), new Comparator<Server>() {
                            @Override
                            public int compare(Server o1, Server o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });

                        // Matching servers are appended to the shared serverList after the
                        // response is sorted by name, so the row shows them in name order.
                        for (Server s : serverResponse.getServers())
                            if (s.getProtocol().equalsIgnoreCase(finalProtocol))
                                serverList.add(s);
                        // The callback can arrive after the fragment is detached, so row building,
                        // which needs getString and the fragment's adapter, is skipped in that
                        // case.
                        if (isAdded()) initServersRow(serverList);

                    } else {
                        dialogBoxes.hideProgress();
                        // On an API error, the rows are attached without a Servers row, leaving
                        // Home and Settings only.
                        if (isAdded()) setRows();
                    }

                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    Log.e(TAG, "failure: " + t.getMessage());
                    dialogBoxes.hideProgress();
                    if (isAdded()) setRows();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the VPN is already connected, this only calls the activity's connect action and makes
     * no request. Otherwise it asks the API for a suggested server for the selected protocol,
     * stores it, shows it in Home slot 2, and then starts the connection.
     */
    private void makeSmartConnectRequest() {

        if (activity.isVPNConnected()) {
            activity.onConnectClicked();
            return;
        }

        String token = "Bearer " + new SessionManager(getContext()).getToken();
        dialogBoxes.showProgress(getActivity(), "", R.string.loading);

        try {

            String protocol = sessionManager.getSelectedProtocol().toLowerCase();
            // With protocol "TCP" the path becomes "servers/tcp/smart".
            String url = "servers/" + protocol + "/smart";


            Call<SmartServerResponse> callSMART_SERVER = NetworkUtils.Companion.getAPIService().getSmartServer(url);
            callSMART_SERVER.enqueue(new Callback<SmartServerResponse>() {
                @Override
                public void onResponse(Call<SmartServerResponse> call, Response<SmartServerResponse> response) {
                    SmartServerResponse smartServerResponse = response.body();
                    if (AppConstant.IS_DEBUG) {
                        Gson gson = new Gson();
                        String json = gson.toJson(smartServerResponse);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Log.d(TAG, "jsonObject: " + jsonObject.toString(4));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // If the body is missing or the error value is non-zero, the progress dialog
                    // is hidden and no connection is started.
                    if (smartServerResponse != null && smartServerResponse.getError() == 0) {
                        dialogBoxes.hideProgress();

                        Server server = smartServerResponse.getServers();

                        sessionManager.setServerObject(server);

                        setServerDetails(server);

                        // start vpn connection
                        activity.onConnectClicked();

                    } else
                        dialogBoxes.hideProgress();

                }

                @Override
                public void onFailure(Call<SmartServerResponse> call, Throwable t) {
                    Log.e(TAG, "failure: " + t.getMessage());
                    dialogBoxes.hideProgress();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
        }
    }

    /**
     * Tells clicks apart first by row id and then by tile id. In the Home row, a saved server
     * object in slot 2 is not a BlockItem, so clicking it does nothing.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            // Any item in the Servers row is a Server, so it is saved as the last server and the
            // connection is started with it.
            if (row.getId() == R.id.servers_row) {
                Server server = (Server) item;
                setServerDetails(server);
                activity.onConnectClicked();
            } else {
                if (item instanceof BlockItem) {
                    BlockItem blockItem = (BlockItem) item;
                    int itemId = blockItem.getId();

                    // The cases match the string resource ids that were given to the BlockItems
                    // when the rows were built.
                    switch (itemId) {
                        case R.string.connect: {
                            // connect vpn
                            activity.onConnectClicked();

                            break;
                        }
                        case R.string.smart_connect: {
                            // smart connect vpn
                            makeSmartConnectRequest();

                            break;
                        }
                        case R.string.my_profile: {
                            ((TvHomeActivity) getActivity()).setFragment(new ProfileGuidedFragment(), true);
                            break;
                        }
                        case R.string.select_protocol: {
                            ((TvHomeActivity) getActivity()).setFragment(new SelectProtocolFragment(), true);
                            break;
                        }
                        case R.string.auto_connect: {
                            ((TvHomeActivity) getActivity()).setFragment(new SelectAutoConnectFragment(), true);
                            break;
                        }
                        case R.string.more_info: {
                            ((TvHomeActivity) getActivity()).setFragment(new MoreInfoFragment(), true);
                            break;
                        }
                        case R.string.about_us: {
                            // The About tile opens this fixed page in the in-app web view, titled
                            // with the about string.
                            String url = "https://www.vpnprovider.example/about?device=ios";
                            String title = getString(R.string.about);
                            openWebActivity(url, title);
                            break;
                        }
                        case R.string.split_tunneling: {
                            startActivity(new Intent(activity, SplitTunnelingActivity.class));
                            break;
                        }
                    }
                }

            }

        }
    }

}
