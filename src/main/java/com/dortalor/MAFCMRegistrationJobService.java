package com.dortalor;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult;

import rx.Observer;

/**
 * Registers this install's FCM token with the platform API (token_regist). Scheduled by
 * OpeningActivity on every launch while Google Play services are available; the job ends when the
 * API answers or fails, and is not retried.
 */
public class MAFCMRegistrationJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                LogUtil.e("MAFCMRegistrationJobService: no FCM token");
                jobFinished(job, false);
                return;
            }
            MaBaasApiUtil.execTokenRegisterApi(task.getResult().getToken(), null, CoreUtil.getUserAgent(this),
                    new Observer<MaBaasApiTokenRegisterResult>() {
                        @Override
                        public void onCompleted() {
                            jobFinished(job, false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("MAFCMRegistrationJobService: " + e.getMessage());
                            jobFinished(job, false);
                        }

                        @Override
                        public void onNext(MaBaasApiTokenRegisterResult result) {
                            LogUtil.d("MAFCMRegistrationJobService: token_regist " + result.stat);
                        }
                    },
                    cause -> cause);
        });
        // The job goes on until the token is registered.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
