/*
 * Two integer codes that tell contract-association content apart from device-management content,
 * numbered from 1.
 */
package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AuthContentTypes {
    int AUTH_CONTRACT_ASSOCIATION = 1;
    int AUTH_DEVICE_MANAGEMENT = 2;
}
