/*
 * Shows the servers for the protocol chosen in the session and lets the user search them by name,
 * pick one or toggle its favourite flag. After the view exists, init fills serverList from the
 * session's cached list, or from the network when nothing is cached. Both sources pass through
 * filterAndSortServerList, which appends the matching entries to serverList. Typing in the search
 * box rebuilds the adapter over searchedList. Item and star clicks read a position from
 * searchedList while it has entries and from serverList otherwise, so that list choice must match
 * what the adapter shows.
 */
package com.valtavo.fastestvpnservice.ui.fragment.base.ServerListFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.Server
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.model.serviceResponse.ServerResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.activity.HomeActivity
import com.valtavo.fastestvpnservice.ui.adapter.ServerListAdapter
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerFragment : Fragment(), ServerListAdapter.OnClickListener{

    /**
     * Backing list for the unsearched view, holding only servers of the selected protocol, sorted
     * by name; it is only ever appended to.
     */
    lateinit var serverList: ArrayList<Server>
    lateinit var sessionManager: SessionManager
    lateinit var serverListAdapter: ServerListAdapter
    private val logtag = "ServerFragment"
    lateinit var dialogBoxes: DialogsBox
    /**
     * Holds the current search matches; whether it has any entries decides which list a click
     * position is read from.
     */
    var searchedList:ArrayList<Server>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use requireView, so they can run only once the view exists, not in
        // onCreateView.
        initActionbar()
        init()
    }

    private fun init() {
        dialogBoxes = DialogsBox()
        serverList = ArrayList()
        // The adapter keeps this same list instance, so entries appended later appear after
        // notifyDataSetChanged.
        serverListAdapter = ServerListAdapter(serverList)
        serverListAdapter.setOnClickListner(this)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = serverListAdapter
        sessionManager = SessionManager(context)
        // A cached list is reused without any network call; the fetch below runs only when the
        // session holds no list.
        if (sessionManager.serverList != null) {
            val serverlist = sessionManager.serverList as ArrayList<Server>
            filterAndSortServerList(serverlist)
            serverListAdapter.notifyDataSetChanged()
        } else {
            networkGetServersList()
        }

        searchedList = ArrayList()
        requireView().findViewById<EditText>(R.id.etSearch)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isNotEmpty()){
                    // The matches are rebuilt from the full serverList on every change, so they
                    // always reflect the whole query rather than narrowing earlier results.
                    searchedList?.clear()
                    // case-insensitive match of the typed text anywhere in the server name
                    serverList.forEach{
                        val temp = it.name.replace("\\r\\n|\\r|\\n", "")
                        if (temp.matches("(?i)(.*)${Regex.escape(s.toString())}(.*)".toRegex())){
                            searchedList?.add(it)
                        }
                    }
                    // A fresh adapter is attached instead of changing the old one's data, and the
                    // field is reassigned so later notifyItemChanged calls reach the adapter now
                    // on screen.
                    requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = null
                    serverListAdapter = ServerListAdapter(searchedList)
                    serverListAdapter.setOnClickListner(this@ServerFragment)
                    requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = serverListAdapter
                    serverListAdapter.notifyDataSetChanged()

                }else{
                    // Emptying searchedList makes click lookups fall back to serverList, matching
                    // the full list shown again.
                    searchedList?.clear()
                    requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = null
                    serverListAdapter = ServerListAdapter(serverList)
                    serverListAdapter.setOnClickListner(this@ServerFragment)
                    requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = serverListAdapter
                    serverListAdapter.notifyDataSetChanged()
                }

            }

        })

    }

    private fun initActionbar() {
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setImageResource(R.drawable.ic_back_arrow_white)
        requireView().findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            // Removes this fragment, hides its container and shows the notification icon again;
            // onItemClicked reuses this path through performClick.
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
            (activity as HomeActivity).findViewById<FrameLayout>(R.id.container)!!.visibility = View.GONE
            (activity as HomeActivity).findViewById<ImageView>(R.id.ivNotification)!!.visibility = View.VISIBLE
        }
    }

    override fun onItemClicked(position: Int) {
        var server: Server? = null
        try {
            // while a search is active the adapter shows the searched list
            server = if (searchedList != null && searchedList!!.size>0){
                searchedList!![position]

            }else{
                serverList[position]
            }

            // The chosen server is stored in the session and handed to HomeActivity.
            val sessionManager = SessionManager(context)
            sessionManager.setServerObject(server)
            (activity as HomeActivity).setServerDetails(server)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs outside the try, so the screen closes even when the lookup or hand-off threw.
        requireView().findViewById<ImageView>(R.id.ivBack)!!.performClick()

    }

    override fun onStarClicked(position: Int) {
        networkSetFavUnfav(position)
    }


    /**
     * Sorts the given list in place by name with case-sensitive compareTo, so uppercase names sort
     * before lowercase ones. It then appends each server whose protocol equals the selected one,
     * ignoring case. serverList is not cleared first. Example: given Paris(udp) and Berlin(tcp)
     * with "TCP" selected, only Berlin is added.
     */
    private fun filterAndSortServerList(serverlist: ArrayList<Server>) {
        val selectedProtocol = sessionManager.selectedProtocol
        serverlist.sortWith(Comparator { p0, p1 -> p0.name.compareTo(p1.name) })
        for (server in serverlist) {
            if (server.protocol.equals(selectedProtocol, ignoreCase = true)) {
                serverList.add(server)
            }
        }

    }

    private fun networkGetServersList() {
        // The session token is sent as a Bearer credential.
        val token = "Bearer " + SessionManager(context).token
        dialogBoxes.showProgress(activity, "", R.string.loading)

        try {
            val selectedProtocol = sessionManager.selectedProtocol
            NetworkUtils.getAPIService()
                .getServerList("servers/" + selectedProtocol.lowercase(),"android", token)
                .enqueue(object : Callback<ServerResponse> {
                    override fun onFailure(call: Call<ServerResponse>, t: Throwable) {
                        Log.e(logtag, "failure: ${t.message}")
                        // Any transport failure only hides the progress dialog and leaves the list
                        // empty.
                        dialogBoxes.hideProgress()
                    }

                    // Retrofit on Android delivers this callback on the main thread, so the
                    // adapter can be notified directly here.
                    override fun onResponse(call: Call<ServerResponse>, response: Response<ServerResponse>) {
                        val getServersListResponse = response.body()

                        try {
                            if (AppConstant.IS_DEBUG) {
                                val gson = Gson()
                                val responseString = gson.toJson(getServersListResponse)
                                try {
                                    val jsonObject = JSONObject(responseString)
                                    Log.d(logtag, "jsonObject: ${jsonObject.toString(4)}")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            // body() is null for a non-successful HTTP response; the resulting
                            // exception is caught below, which hides the progress dialog.
                            val errorCode = getServersListResponse!!.error
                            // Only an error code of 0 counts as success; a null or non-zero code
                            // just dismisses the dialog.
                            if (errorCode != null && errorCode == 0) {
                                dialogBoxes.hideProgress()
                                val serverlist = getServersListResponse.servers
                                filterAndSortServerList(serverlist as ArrayList<Server>)
                                serverListAdapter.notifyDataSetChanged()
                                // An empty result is not cached, so the next init fetches again.
                                if (getServersListResponse.servers.size > 0)
                                    sessionManager.serverList = getServersListResponse.servers

                            } else {
                                dialogBoxes.hideProgress()
                            }
                        } catch (e: Exception) {
                            dialogBoxes.hideProgress()
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun networkSetFavUnfav(position: Int) {
        // Uses the same list choice as onItemClicked, so position refers to the list the adapter
        // currently shows.
        val server = if (searchedList != null && searchedList!!.size > 0) {
            searchedList!![position]
        } else {
            serverList[position]
        }
        val token = "Bearer " + SessionManager(context).token
        // The progress dialog is hidden in every callback path except when a successful HTTP
        // response has a non-zero or null error code, which also hides it.
        dialogBoxes.showProgress(activity, "", R.string.loading)

        try {
            NetworkUtils.getAPIService()
                .setFavUnfav("android", token, server.id.toString())
                .enqueue(object : Callback<BasicResponse> {
                    override fun onFailure(call: Call<BasicResponse>, t: Throwable) {
                        Log.e(logtag, "failure: ${t.message}")
                        dialogBoxes.hideProgress()
                    }

                    override fun onResponse(call: Call<BasicResponse>, response: Response<BasicResponse>) {
                        // Shadows the Response parameter with its body, which may be null.
                        val response = response.body()
                        if (AppConstant.IS_DEBUG) {
                            val gson = Gson()
                            val responseString = gson.toJson(response)
                            try {
                                val jsonObject = JSONObject(responseString)
                                Log.d(logtag, "jsonObject: ${jsonObject.toString(4)}")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // The safe call lets a null body fall through to the else branch.
                        val errorCode = response?.error
                        if (errorCode != null && errorCode == 0) {
                            dialogBoxes.hideProgress()
                            // The flag flips only after the server confirms. Search matches are
                            // the same objects as in serverList, so both views see the change.
                            server.isFavourited = !server.isFavourited
                            serverListAdapter.notifyItemChanged(position)
                            // keep the cached server list in sync with the toggled favourite
                            val serverList = sessionManager.serverList
                            if (serverList != null) {
                                val selectedProtocol = sessionManager.selectedProtocol
                                // Only the first cached entry with the same name and the selected
                                // protocol is toggled, then the whole list is written back to the
                                // session.
                                for (i in 0 until serverList.size) {
                                    if (serverList[i].name.equals(server.name) && serverList[i].protocol.equals(selectedProtocol,ignoreCase = true)) {
                                        serverList[i].isFavourited = !serverList[i].isFavourited
                                        break
                                    }
                                }
                                sessionManager.serverList = serverList
                            }
                        } else {
                            dialogBoxes.hideProgress()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
