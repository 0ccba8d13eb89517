package com.seldedex.ma2.app

import com.seldedex.ma2.apputil.PermitNotificationRequest

/**
 * MainActivity's start-up step for notifications: asks for the permission (or reports the current
 * state) through the request, which runs its granted or denied action.
 */
fun permitNotificationBlock(request: PermitNotificationRequest) {
    request.request()
}
