/*
 * Drives the lucky turntable: it opens the dialog and, when the dialog reports that a spin has
 * started, asks the server for the result and feeds it back into the dialog's animation. A reply
 * with status 0 stores the remaining spin count in shared preferences and ends the animation on
 * the returned result. Any other status, an unexpected data type, an exception while handling, or
 * a failed request stops the animation with a message. The presenter keeps the view it was built
 * with and uses that view's context for the dialog and preferences.
 */
package com.lorsadex.mobile.ui.activity.share;

import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.model.SpinResultBean;
import com.lorsadex.mobile.ui.weight.dialog.LuckyTurnTableDialog;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

public class ShareFragmentPresenter implements ShareFragmentContract.Presenter {

    private String idCard;
    private ShareFragmentContract.View view;



    /**
     * Registering on the view here means that creating the presenter is enough to wire both sides
     * together.
     */
    public ShareFragmentPresenter(ShareFragmentContract.View view){
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void openLuckyTurnTable() {
        LuckyTurnTableDialog dialog = new LuckyTurnTableDialog(view.getContext());
        dialog.setListener(new LuckyTurnTableDialog.StartListener() {

            @Override
            public void onStartProcessed() {
                //获取服务器返回数据
                HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().checkSpinResult(), new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String msg, T data) {
                        LogUtil.i("77onSuccess");
                        try {
                            // A reply whose data is not a SpinResultBean falls through to the
                            // generic error message below.
                            if (data instanceof SpinResultBean) {
                                SpinResultBean spinResultBean = (SpinResultBean) data;
                                int status = spinResultBean.getStatus();
                                if(status == 0) {
                                    //保存当前服务器剩多少次可转状态
                                    SpHelperUtil.getInstance(view.getContext()).put("can_spin_times", spinResultBean.getCan_spin_times());

                                    // Passes the returned data, the stop angle, the spin count as
                                    // a string, and the code, so the wheel can stop on that
                                    // result.
                                    dialog.endAnimation(spinResultBean.getData(), spinResultBean.getAngle(), String.valueOf(spinResultBean.getTimes()), spinResultBean.getCode());
                                }else{
                                    // A nonzero status shows the server's own message instead of
                                    // the generic one.
                                    dialog.stopAnimation(spinResultBean.getMsg());
                                }
                            } else{
                                dialog.stopAnimation("出错请重试");
                            }
                        } catch (Exception e) {
                            // Any error while handling the reply is caught, so the dialog is
                            // always told to stop rather than left spinning.
                            LogUtil.i("77Exception"+e.getMessage());
                            dialog.stopAnimation("出错请重试");
                        }
                    }

                    @Override
                    public <T> void onFailed(String msg, T data) {
                        LogUtil.i("77onFailed");
                        // A failed request stops the animation with the same message as a bad
                        // reply.
                        dialog.stopAnimation("出错请重试");
                    }
                }, SpinResultBean.class);


            }
        });
        dialog.show();

    }

    @Override
    public void start() {

    }
}
