/*
 * Marker component interface with no methods; the annotation names its implementation class,
 * initiator name and the initiator it depends on.
 */
package com.ralsadex.usercenter.login;

import com.ralsadex.component.arch.annotation.Component;
import com.ralsadex.component.arch.core.IComponent;

@Component(
        impl = "com.ralsadex.usercenter.login.LoginApiImpl",
        initiatorName = "com.ralsadex.usercenter:login",
        initiatorDependsOn = "com.ralsadex.usercenter:middleware"
)
public interface LoginApi extends IComponent {
}
