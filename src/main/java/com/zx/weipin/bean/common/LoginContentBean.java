package com.zx.weipin.bean.common;

import com.zx.weipin.bean.RegistContentBean;

/**
 * 登录返回的用户数据，与RegistContentBean相同
 */
public class LoginContentBean extends RegistContentBean {
}
