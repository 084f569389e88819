/*
 * Shows the user's favourite servers for the currently selected protocol and lets them pick one or
 * unfavourite it. On view creation it builds an empty list, binds it to the RecyclerView adapter,
 * then fetches favourites from the API and fills that same list in place. Because the list is
 * shared, adapter notify calls are how rows appear or disappear. Tapping a row saves the server in
 * the session and hands it to the host HomeActivity. Tapping the star sends a toggle request; on
 * success it flips the flag in the cached session server list and removes the row. Each request
 * shows a progress dialog that its callbacks hide.
 */
package com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.Server
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.model.serviceResponse.ServerResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.activity.HomeActivity
import com.valtavo.fastestvpnservice.ui.adapter.FavListAdapter
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteFragment : Fragment(),
    FavListAdapter.OnClickListener {
    private val TAG: String = "ttt FavouriteFragment"

    lateinit var sessionManager: SessionManager
    lateinit var dialogBoxes: DialogsBox
    lateinit var favListAdapter: FavListAdapter
    /**
     * Same ArrayList instance the adapter was built with, so callbacks mutate it and then notify
     * the adapter; reassigning it after init would leave the adapter showing a stale list.
     */
    lateinit var favList: ArrayList<Server>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_favorites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        dialogBoxes = DialogsBox()
        sessionManager = SessionManager(context)


        favList = ArrayList()
        favListAdapter = FavListAdapter(favList)
        favListAdapter.setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = favListAdapter

        // Runs only after the adapter is attached, so the fetched servers can be appended to
        // favList and shown with notifyDataSetChanged.
        networkGetServersList()

    }

    /**
     * position indexes favList directly, so it must match the adapter's current rows; the server
     * is stored in the session before the activity is told to show it and drop all fragments.
     */
    override fun onItemClicked(position: Int) {
        SessionManager(context).serverObject = favList[position]
        (activity as HomeActivity).setServerDetails(favList[position])
        (activity as HomeActivity).removeAllFragments()
    }

    override fun onStarClicked(position: Int) {
        networkSetFavUnfav(position)
    }

    private fun networkSetFavUnfav(position: Int) {
        // Captured at click time, so the callback toggles and removes this exact object even
        // though the response arrives later.
        val favServer = favList[position]
        val TOKEN = "Bearer " + SessionManager(context).token
        dialogBoxes.showProgress(activity, "", R.string.loading)

        if (AppConstant.IS_DEBUG) Log.d(TAG, "token: [hidden]")
        try {
            // The id is converted with toInt and then back to text, so the request carries its
            // integer form.
            NetworkUtils.getAPIService()
                .setFavUnfav("android", TOKEN, favServer.getId().toInt().toString())
                .enqueue(object : Callback<BasicResponse> {
                    override fun onResponse(
                        call: Call<BasicResponse>,
                        response: Response<BasicResponse>
                    ) {
                        // body is null on an unsuccessful HTTP response; a null body or null error
                        // field reaches the outer else branch, which only hides the progress
                        // dialog.
                        val body = response.body()

                        if (AppConstant.IS_DEBUG) {
                            val jsonObject = Gson().toJson(body)
                            try {
                                val jobj = JSONObject(jsonObject)
                                Log.d(TAG, "jsonObject: " + jobj.toString(4))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        val error = body?.error
                        if (error != null) {
                            // Error code 0 means the toggle succeeded; any other code leaves both
                            // lists untouched.
                            if (error == 0) {
                                //Successfully inserted/removed
                                dialogBoxes.hideProgress()
                                // Keeps the object's flag consistent with the server's state, even
                                // though the row is removed just below.
                                favServer.isFavourited = !favServer.isFavourited

                                // The session keeps its own cached server list; only the first
                                // entry matching by name and selected protocol (case-insensitive)
                                // is flipped, and the whole list is written back.
                                val serverList = sessionManager.serverList
                                if (serverList != null) {
                                    //update Server in individual sp lists too
                                    val sProtocol = sessionManager.selectedProtocol
                                    for (i in 0 until serverList.size) {
                                        val server = serverList[i]
                                        if (server.name.equals(favServer.name) && server.protocol.equals(
                                                sProtocol,
                                                true
                                            )
                                        ) {
                                            serverList[i].isFavourited =
                                                !serverList[i].isFavourited
                                            break
                                        }
                                    }
                                    sessionManager.serverList = serverList
                                }
                                // Removal is by object, but notifyItemRemoved uses the position
                                // from the click, so this relies on no rows having shifted while
                                // the request was in flight.
                                favList.remove(favServer)
                                favListAdapter.notifyItemRemoved(position)
                            } else {
                                //Couldn't add/remove from list
                                dialogBoxes.hideProgress()
                            }
                        } else {
                            dialogBoxes.hideProgress()
                        }
                    }

                    override fun onFailure(call: Call<BasicResponse>, t: Throwable) {
                        Log.e(TAG, "failure: " + t.message)
                        dialogBoxes.hideProgress()
                    }
                })
        } catch (e: Exception) {
            // Catches only exceptions raised while building or enqueueing the call; errors inside
            // the callbacks happen later and are not seen here.
            e.printStackTrace()
        }
    }

    private fun networkGetServersList() {
        val TOKEN = "Bearer " + SessionManager(context).token
        dialogBoxes.showProgress(activity, "", R.string.loading)

        if (AppConstant.IS_DEBUG) Log.d(TAG, "token: [hidden]")
        try {

            NetworkUtils.getAPIService()
                .getFavouriteServerList("android", TOKEN)
                .enqueue(object : Callback<ServerResponse> {
                    override fun onResponse(
                        call: Call<ServerResponse>,
                        response: Response<ServerResponse>
                    ) {
                        val body = response.body()
                        try {

                            // Hidden before the debug JSON conversion, so the dialog is dismissed
                            // even if that conversion throws JSONException.
                            dialogBoxes.hideProgress()

                            if (AppConstant.IS_DEBUG) {
                                val jsonObject = Gson().toJson(body)
                                val jobj = JSONObject(jsonObject)
                                Log.d("ttt FavoriteFragment", "jsonObject: " + jobj.toString(4))
                            }

                            val error = body?.error
                            if (error != null) {
                                if (error == 0) {

                                    val sProtocol = sessionManager.selectedProtocol
                                    val list = body!!.servers
                                    // Sorts the response list in place by name with case-sensitive
                                    // compareTo. For example, "Zurich" comes before "amsterdam"
                                    // because uppercase letters order first. The filtered favList
                                    // therefore keeps this order.
                                    list.sortWith { server1: Server, server2: Server ->
                                        server1.name.compareTo(
                                            server2.name
                                        )
                                    }
                                    // Keeps only servers whose protocol equals the selected one,
                                    // ignoring case. favList is not cleared first, so every call
                                    // appends to what is already there.
                                    for (s in body.servers) {
                                        if (s.protocol.equals(sProtocol, ignoreCase = true)) {
                                            favList.add(s)
                                        }
                                    }
                                    // Full refresh, because any number of rows may have been added
                                    // at once.
                                    favListAdapter.notifyDataSetChanged()
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                        Log.e(TAG, "failure: " + t.message)
                        t.printStackTrace()
                        // Network or conversion failure: the progress dialog is still hidden so
                        // the screen does not stay blocked, and favList stays empty.
                        dialogBoxes.hideProgress()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
