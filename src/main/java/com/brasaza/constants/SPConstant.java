/*
 * Names four string keys for session, device, denied-device and mobile values.
 */
package com.brasaza.constants;

public interface SPConstant {

    String SESSION_ID = "sessionId";

    String DENY_DEVICE_ID = "denyDeviceId";

    String DEVICE_ID = "devicedId";

    String MOBILE = "mobile";

}
