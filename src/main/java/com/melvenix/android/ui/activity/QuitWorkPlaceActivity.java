/*
 * Lets the signed-in user leave the current workplace. The confirm button first asks the server
 * whether the user is an admin. An "isAdmin" value of "1" opens a password dialog, and the quit
 * request goes out only after that password is authenticated. Any other value warns that the user
 * is the last manager and lets them pick successors, after which the quit is sent with their ids.
 * Both network requests show a progress dialog through the shared handler and hide it in their
 * callbacks. A successful quit drops the current company from the enterprises list and restarts
 * the task on either company selection or enterprise creation.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.request.factory.DocCacheHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.entity.Company;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.ui.login.CreateEnterpriseActivity;
import com.dornemex.eas.eclite.ui.login.ECSelectCompanyActivity;
import com.dornemex.eas.eclite.ui.utils.AppUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.auth.AuthHelper;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.emp.shell.config.ShellPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 退出圈子
 */
public class QuitWorkPlaceActivity extends SwipeBackActivity {

    /**
     * Created lazily by handler message 102 and reused afterwards; message 104 only dismisses it,
     * never discards it.
     */
    ProgressDialog progressDialog = null;
    private Button sureButton;
    /**
     * Set from the confirm dialog's password field, then used for authentication and handed on to
     * the company selection screen.
     */
    protected String password;
    /**
     * Companies handed to the selection screen; removeCurrentEnterprise takes out the one matching
     * the current eid, and an empty list after that routes to enterprise creation instead.
     */
    ArrayList<Company> enterprises = new ArrayList<Company>();
    ArrayList<Company> enteringEnterprises = new ArrayList<Company>();
    private TextView tipText;
    /**
     * Starts at -1, which gives a quit reason of 0; any value n >= 0 gives n+1.
     */
    int count = -1;
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.quit_working_circle));
        mTitleBar.setRightBtnStatus(View.INVISIBLE);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quit_layout);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipText.setText(ResourceUtils.formatString(R.string.quit_workplace_tip, AppSession.getInstance().getUserName()));
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the flow with the admin check; which dialog follows depends on the
                // server's answer.
                requestAdmins();
            }
        });
    }

    /**
     * Reached through handler message 101 after a successful quit when companies remain. The
     * intent clears the whole task, and this screen and the home screen are both finished so
     * neither stays behind the selection screen.
     */
    final void startSelectCompany() {
        Bundle bdl = new Bundle();
        // The phone comes from stored preferences, while the password is the one typed into the
        // confirm dialog.
        bdl.putString("mPhone", ShellPreferences.getInstance().getString("login_user_name"));
        bdl.putString("password", password);
        bdl.putSerializable("enterprises", enterprises);
        bdl.putSerializable("enteringprises", enteringEnterprises);
        bdl.putSerializable("isFromQuit", true);
        Intent in = new Intent();
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.putExtras(bdl);
        in.setClass(QuitWorkPlaceActivity.this, ECSelectCompanyActivity.class);
        startActivity(in);
        finish();
        HomeMainFragmentActivity.finishInstance();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Handler message 103 route, taken when no company is left; unlike startSelectCompany it takes
     * both credentials from the session, and the local password hides the field of the same name.
     */
    final void startCreateEnterprise() {
        Bundle bdl = new Bundle();
        String username = AppSession.getInstance().getUserName();
        String password = AppSession.getInstance().getPassword();
        bdl.putString("mPhone", username);
        bdl.putString("password", password);

        Intent in = new Intent(QuitWorkPlaceActivity.this, CreateEnterpriseActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.putExtras(bdl);
        QuitWorkPlaceActivity.this.startActivity(in);
        QuitWorkPlaceActivity.this.finish();
        HomeMainFragmentActivity.finishInstance();
        QuitWorkPlaceActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    final void removeCurrentEnterprise() {

        String currentEid = AppSession.getInstance().getCurrentEid();//当前企业ID
        AppUtils.getContacts();
        //删除保存在本地的企业
        for (Company ent : enterprises) {
            if (currentEid.equals(ent.getId())) {
                enterprises.remove(ent);
                break;
            }
        }
    }

    /**
     * Runs UI work on the thread that constructed the activity: 101 opens company selection, 102
     * shows the progress dialog, 103 opens enterprise creation, 104 hides the progress dialog, and
     * unknown codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    startSelectCompany();
                    break;
                case 103:
                    startCreateEnterprise();
                    break;
                case 102:
                    // Built once and reused; show is skipped when already visible, so repeated 102
                    // messages do not stack dialogs.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(QuitWorkPlaceActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 104:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Result of the quit request. Progress is hidden first on every path; a success removes the
     * current company and picks the next screen by whether any company is left, while a server
     * failure shows its error text.
     */
    RequestCallback<CheckPointDetailRequest> quitCallback = new RequestCallback<CheckPointDetailRequest>() {

        @Override
        public void onSuccess(CheckPointDetailRequest request) {
            handler.obtainMessage(104).sendToTarget();
            if (request == null)
                return;
            if (request.isSuccess()) {
                removeCurrentEnterprise();
                if (enterprises.isEmpty()) {
                    handler.obtainMessage(103).sendToTarget();
                } else {
                    handler.obtainMessage(101).sendToTarget();
                }
            } else {
                Toast.makeText(QuitWorkPlaceActivity.this, request.getError(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(Exception e) {

            // A network error only hides the progress; no message is shown here.
            handler.obtainMessage(104).sendToTarget();
        }
    };

    /**
     * Authenticates the login account with the password from the confirm dialog and sends the quit
     * request only when that succeeds.
     */
    public void quitEnterprise(final int quit) {
        AuthHelper.authenticate(QuitWorkPlaceActivity.this, new AuthHelper.ATTcallBack() {
            @Override
            public void excute(boolean isSuccess, String msg, String pubKey, String content) {
                if (isSuccess) {
                    requestQuit();    //退出企业的请求
                } else {
                    // On authentication failure, hide any progress and show the returned message.
                    handler.obtainMessage(104).sendToTarget();
                    Toast.makeText(QuitWorkPlaceActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, "", AppSession.getInstance().getLoginAccount(), password, "");
    }

    /**
     * Built on the first showConfirmDialog call and reused, so its view and title text are set
     * only once.
     */
    Dialog dialog = null;

    /**
     * Reached when the admin check returns "1". Opens the password dialog and, 300 ms later,
     * forces the soft keyboard up.
     */
    final void showConfirmDialog() {

        if (dialog == null) {
            View v = LayoutInflater.from(QuitWorkPlaceActivity.this).inflate(R.layout.dialog_quit_item, null, false);
            TextView tx = (TextView) v.findViewById(R.id.tv_quit_title);
            tx.setText(ResourceUtils.formatString(R.string.dialog_quict_department, AppSession.getInstance().getUserName()));
            final EditText pwdText = (EditText) v.findViewById(R.id.et_pwd);
            dialog = new AlertDialog.Builder(QuitWorkPlaceActivity.this).setTitle(getResources().getString(R.string.confirm_exit)).setView(v)
                    .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Example: count 2 gives quit_reason 3, while the initial -1 leaves it
                            // at 0.
                            int quit_reason = 0;
                            if (count >= 0) {
                                quit_reason = count+1;
                            }
                            password = pwdText.getText().toString().trim();
                            // Clearing the field on both buttons keeps the reused dialog from
                            // showing the last password when it opens again.
                            pwdText.setText("");
                            dialog.dismiss();
                            quitEnterprise(quit_reason);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            pwdText.setText("");
                            dialog.dismiss();
                        }
                    }).create();
        }
        // A one-shot timer delays the keyboard request until after dialog.show below has run;
        // cancelling it inside run ends the timer's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                timer.cancel();
            }
        }, 300L);
        dialog.show();
    }

    /**
     * Result of the admin check. The string result must be JSON holding an "isAdmin" field: "1"
     * leads to the password dialog, and any other non-empty value leads to the last-manager
     * warning.
     */
    private RequestCallback<NetworkRequest> managerCallback = new RequestCallback<NetworkRequest>() {

        @Override
        public void onSuccess(NetworkRequest request) {
            handler.obtainMessage(104).sendToTarget();
            if (request == null || request.getJsonResult() == null) {
                return;
            }
            if (request.getJsonResult().isSuccess()) {
                String jsonStr = (String) request.getJsonResult().getResult();
                JSONObject jsonObject = null;
                String content = "";
                // If parsing fails or the key is missing, content stays empty and the method
                // returns below without showing anything.
                try {
                    jsonObject = new JSONObject(jsonStr);
                    content = jsonObject.getString("isAdmin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (content.equals("1")) {
                    showConfirmDialog();
                } else {
                    showLastManagerTip();
                }
            } else {
                Toast.makeText(QuitWorkPlaceActivity.this, request.getJsonResult().getError(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Exception e) {
            handler.obtainMessage(104).sendToTarget();
            // Unlike quitCallback, a failed admin check also shows the exception message.
            Toast.makeText(QuitWorkPlaceActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows progress before sending; managerCallback hides it on both success and error.
     */
    final void requestAdmins() {
        handler.obtainMessage(102).sendToTarget();
        NetworkRequest req = DocCacheHelper.createAdminCheckRequest();
        NetworkManager.getInstance().getRequester().execute(req, this, managerCallback);
    }

    final void requestQuit() {
        handler.obtainMessage(102).sendToTarget();
        // When successors were chosen through SetNewMangerActivity, adminIds is set and the
        // request carries them; otherwise the plain quit request is sent.
        CheckPointDetailRequest req = TextUtils.isEmpty(adminIds) ? DocCacheHelper.createQuitRequest() : DocCacheHelper.createQuitWithAdminsRequest(adminIds);
        NetworkManager.getInstance().getRequester().execute(req, this, quitCallback);
    }

    /**
     * Filled from the SetNewMangerActivity result in onActivityResult; adminIds then decides which
     * quit request requestQuit builds.
     */
    String adminIds = null, adminNames = null;

    /**
     * Warns that the user is the last manager. Confirming opens SetNewMangerActivity with request
     * code 100, handled in onActivityResult; cancelling does nothing.
     */
    final void showLastManagerTip() {

        ConfirmDialogHelper.show(QuitWorkPlaceActivity.this,
                getResources().getString(R.string.warm_tip),
                getResources().getString(R.string.last_one_manager),
                new ConfirmDialogHelper.Callback() {
                    @Override
                    public void callback() {
                        startActivityForResult(new Intent(QuitWorkPlaceActivity.this, SetNewMangerActivity.class), 100);
                    }
                },
                new ConfirmDialogHelper.Callback() {
                    @Override
                    public void callback() {
                    }
                }
        );
    }

    /**
     * Asks the user to confirm the chosen successors; confirming sends the quit request directly,
     * without the password authentication used on the admin path.
     */
    private void showNewManagerConfirm(String names) {
        ConfirmDialogHelper.show(QuitWorkPlaceActivity.this,
                getResources().getString(R.string.warm_tip), getResources().getString(R.string.confirm_setting) + formatAdminNames(names)
                        + getResources().getString(R.string.new_manager),
                new ConfirmDialogHelper.Callback() {
                    @Override
                    public void callback() {
                        requestQuit();
                    }
                },
                new ConfirmDialogHelper.Callback() {
                    @Override
                    public void callback() {
                    }
                }
        );

    }

    /**
     * Shortens a comma-separated list to at most two names. Example: "a,b,c" gives "a、b" plus the
     * wait string, "a,b" gives the same, "a" stays "a", and a blank input gives an empty string.
     */
    private String formatAdminNames(String names) {
        String result = "";
        if (!StringUtils.isBlank(names)) {
            String[] temp = names.split(",");
            if (temp.length >= 2) {
                result = temp[0] + "、" + temp[1] + getResources().getString(R.string.wait);
            } else {
                result = temp[0];
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 100 is handled; any other result leaves
        // adminIds unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    adminIds = data.getStringExtra("key_set_admins");
                    adminNames = data.getStringExtra("key_set_adminsnames");
                    // Blank names show no confirmation, but adminIds is still stored and used by
                    // any later requestQuit.
                    if (!StringUtils.isBlank(adminNames)) {
                        showNewManagerConfirm(adminNames); // 弹出是否需要指定管理员，dialog
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
