package com.dornemex.xuntong.lightapp.runtime.sa.bridge;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.listener.OnActivityResultListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.AbortRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.ChooseImage;
import com.galvonex.yzj_thridpay.ThirdPayJsManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the operations that bridge modules add (payment and the like): each module registers its
 * operations under the method names pages call, once, and each call makes its operation anew.
 */
public class OperationDispatcher {

    private static final Map<String, Class<? extends BaseJsOperation>> jsOperations = new HashMap<>();
    private static final Map<String, Class<? extends BaseOperation>> operations = new HashMap<>();
    private static boolean loaded;
    /** Operations waiting for a screen they started, with the answer they owe. */
    private static final Map<OnActivityResultListener, Pending> waiting = new HashMap<>();

    private static final class Pending {
        final Activity activity;
        final BridgeResponse resp;

        Pending(Activity activity, BridgeResponse resp) {
            this.activity = activity;
            this.resp = resp;
        }
    }

    static {
        // the mini-app operations the bridge itself carries
        operations.put("abortRequest", AbortRequest.class);
        operations.put("chooseImage", ChooseImage.class);
    }

    /** The modules the app carries. */
    static IJsBridgeModule[] modules() {
        return new IJsBridgeModule[]{new ThirdPayJsManager()};
    }

    private static synchronized void load(Activity activity) {
        if (loaded) {
            return;
        }
        for (IJsBridgeModule module : modules()) {
            module.applyOptions(activity.getApplicationContext());
            module.registerBaseJsOperation(jsOperations);
            module.registerBaseOperation(operations);
        }
        loaded = true;
    }

    /**
     * Runs the call when a module offers the method: true then, and the callback gets the answer,
     * now or (for an operation that answers later) once it comes. False when no module offers it.
     */
    public static boolean dispatch(Activity activity, String method, JSONObject params,
                                   BridgeResponse.Callback callback) {
        load(activity);
        for (Iterator<Pending> it = waiting.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.resp.isAnswered() || p.activity.isFinishing()) {
                it.remove();
            }
        }
        Class<? extends BaseOperation> type = jsOperations.containsKey(method) ? jsOperations.get(method)
                : operations.get(method);
        if (type == null) {
            return false;
        }
        JsResponse resp = new JsResponse(callback);
        try {
            BaseOperation operation = type.getConstructor(Activity.class, Object[].class)
                    .newInstance(activity, new Object[0]);
            operation.dispose(new JsRequest(method, params), resp);
            if (!resp.isAsync()) {
                resp.success(new JSONObject());
            } else if (operation instanceof OnActivityResultListener && !resp.isAnswered()) {
                waiting.put((OnActivityResultListener) operation, new Pending(activity, resp));
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            resp.fail(String.valueOf(e.getCause().getMessage()));
        } catch (Exception e) {
            resp.fail(String.valueOf(e.getMessage()));
        }
        return true;
    }

    /**
     * Hands a result that came back to the page's activity to the operations of that activity
     * still waiting for one (not those that have answered since the last result); those that have
     * answered stop waiting.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<OnActivityResultListener, Pending> e : new HashMap<>(waiting).entrySet()) {
            if (e.getValue().activity == activity && !e.getValue().resp.isAnswered()) {
                e.getKey().onActivityResult(requestCode, resultCode, data);
            }
        }
        for (Iterator<Pending> it = waiting.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.resp.isAnswered() || p.activity.isFinishing()) {
                it.remove();
            }
        }
    }
}
