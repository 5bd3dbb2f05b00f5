/*
 * Handles a page's Alipay request through the JS bridge. It takes the signed order string from the
 * "body" param and runs the Alipay SDK's PayTask on an IO thread. It then reports resultStatus,
 * memo and result back to the page on the main thread. Errors raised while paying are returned to
 * the page as a failure message.
 */
package com.galvonex.yzj_thridpay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class AlipayJsOperation extends BaseJsOperation {
    public AlipayJsOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest req, JsResponse resp) throws Exception {
        // The response is async, so the page gets its answer only from onSuccess or onFail below.
        // With null params the page is answered through onFail.
        mResp = resp;
        mResp.setAsync(true);

        JSONObject data = req.getParams();
        if (data != null) {
            // org.json's getString throws if "body" is missing, so the exception leaves dispose
            // before any payment starts.
            final String body = data.getString("body");
            // PayTask blocks, so it runs off the main thread and the result is delivered back on it
            Observable.just(1).flatMap(new Function<Integer, Observable<Map<String, String>>>() {
                @Override
                public Observable<Map<String, String>> apply(Integer integer) throws Exception {
                    // payV2 blocks until the Alipay flow returns and yields its result as a string
                    // map.
                    return Observable.just(new PayTask(mActivity).payV2(body, true));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<String, String>>() {
                                   @Override
                                   public void accept(Map<String, String> result) throws Exception {
                                       // Only these three keys from the SDK map are passed back to
                                       // the page, under the same names.
                                       JSONObject data = new JSONObject();
                                       data.put("resultStatus", result.get("resultStatus"));
                                       data.put("memo", result.get("memo"));
                                       data.put("result", result.get("result"));

                                       mResp.onSuccess(data);
                                   }

                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // Any throwable from the IO work arrives here on the main
                                       // thread; its message may be null.
                                       mResp.onFail(throwable.getMessage());
                                   }
                               }
                    );

        } else {
            mResp.onFail("params is null");
        }
    }
}
