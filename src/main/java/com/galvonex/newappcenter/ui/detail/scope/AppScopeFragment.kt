/*
 * Shows who may use an app and lets the user open a screen to change that. loadData subscribes to
 * the permission LiveData of the shared detail view model and asks it to fetch by appId. Each
 * emission goes through applyPermission, which stores the entity and shows either a fixed
 * whole-company or admin-only card, or a custom allowed list. A change tap passes the stored
 * entity to the modify screen, and a RESULT_OK reply reloads the data. initView must run before
 * any emission, because applyPermission writes to the lateinit views.
 */
package com.galvonex.newappcenter.ui.detail.scope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.room.appcenter.AppEntity
import java.io.Serializable

class AppScopeFragment : BaseAppDetailFragment(), View.OnClickListener {
    companion object {
        /**
         * Both layouts are hidden first, so only the branch chosen below makes one of them visible
         * again.
         */
        private fun applyPermission(fragment: AppScopeFragment, data: AppPermissionEntity) {
            fragment.llScopeNormal.visibility = View.GONE
            fragment.llScopeCustom.visibility = View.GONE
            // The entity is stored so that onClick can hand it to the modify screen, and it stays
            // uninitialized until the first emission.
            fragment.appPermissionEntity = data
            // Any openType outside 1..6, such as 0 or 7, falls through to the admin-only card with
            // the private label.
            when (data.openType) {
                // whole company
                1 -> {
                    fragment.llScopeNormal.visibility = View.VISIBLE
                    fragment.tvScopePic.setImageResource(R.drawable.m_appcenter_scope_all)
                    fragment.tvScopeCompany.text = Me.get().currentCompanyName
                    fragment.tvScopeType.setText(R.string.m_appcenter_scope_all)
                }
                // custom scope, shown as an allowed list
                in 2..6 -> {
                    fragment.llScopeCustom.visibility = View.VISIBLE
                    fragment.allowedList.setData(data)
                }
                else -> {
                    fragment.llScopeNormal.visibility = View.VISIBLE
                    fragment.tvScopePic.setImageResource(R.drawable.m_appcenter_scope_admin)
                    fragment.tvScopeCompany.setText(R.string.m_appcenter_scope_private)
                    fragment.tvScopeType.setText(R.string.m_appcenter_scope_admin)
                }
            }
        }

        /**
         * The entity may be null, and it is stored as a Serializable under "portal" next to the id
         * and name strings.
         */
        fun newInstance(entity: AppEntity?, appId: String, appName: String): BaseAppDetailFragment {
            return AppScopeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("portal", entity)
                    putString("extra_appId", appId)
                    putString("extra_appName", appName)
                }
            }
        }
    }

    private lateinit var llScopeNormal: LinearLayout

    private lateinit var llScopeCustom: LinearLayout

    private lateinit var tvScopePic: ImageView
    private lateinit var tvScopeCompany: TextView
    private lateinit var tvScopeType: TextView
    private lateinit var tvScopeChange: TextView

    private lateinit var allowedList: CustomAllowedListView

    private lateinit var appPermissionEntity: AppPermissionEntity

    override fun getLayoutId(): Int = R.layout.m_appcenter_frg_app_scope

    override fun initView(view: View) {
        llScopeNormal = view.findViewById(R.id.view_scope_normal)!!
        tvScopePic = view.findViewById(R.id.iv_scope_pic)!!
        tvScopeCompany = view.findViewById(R.id.tv_scope_company)!!
        tvScopeType = view.findViewById(R.id.tv_scope_type)!!
        tvScopeChange = view.findViewById(R.id.tv_scope_change)!!
        llScopeCustom = view.findViewById(R.id.view_scope_custom)!!
        allowedList = view.findViewById(R.id.allowed_list)!!
        // Edit mode is switched off on this embedded list, so changes go through the change
        // controls instead.
        allowedList.setEditMode(false)
    }

    override fun initListener() {
        tvScopeChange.setOnClickListener(this)
        // The list's change control reports to the same onClick, so both change buttons end up on
        // the same path.
        allowedList.setOnChangeClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_scope_change, R.id.tv_scope_custom_change -> {
                // Taps that come before any permission data has arrived are ignored, because
                // reading the lateinit entity would throw.
                if (!::appPermissionEntity.isInitialized) return
                val intent = Intent(activity, AppModifyScopeActivity::class.java).apply {
                    putExtra("extra_appId", appId)
                    putExtra("extra_appName", appName)
                    putExtra("extra_app_permission_detail", appPermissionEntity as Serializable)
                }
                // Request code 2177 is matched again in onActivityResult to trigger the reload.
                startActivityForResult(intent, 2177)
            }
        }
    }

    override fun loadData() {
        // Removing earlier observers first keeps repeated loadData calls, such as the one after an
        // edit, from stacking observers that would each rerun applyPermission.
        getAppDetailViewModel().getAppPermissionData().removeObservers(this)
        getAppDetailViewModel().getAppPermissionData().observe(this, Observer {
            applyPermission(this, it)
        })
        getAppDetailViewModel().loadAppPermission(appId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed edit leaves the current display as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            2177 -> {
                loadData()
            }
        }
    }
}
