/*
 * Refreshes SingleTon.DEVICE_ID with the current instance-id token whenever Firebase issues a new
 * token.
 */
package com.mibevel.hashtags.firebaseOperation;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mibevel.hashtags.extras.SingleTon;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Later calls to addUserToFireStore store this value as the user's deviceId.
        SingleTon.DEVICE_ID =FirebaseInstanceId.getInstance().getToken();
        System.out.println("DeviceID  "+SingleTon.DEVICE_ID);
    }
}
