/*
 * Builds an ACTION_CALL intent whose data is a tel: URI made from the given number.
 */
package com.zx.weipin.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 创建Intent的工具类
 */
public final class IntentUtil
{
    /**
     * 去拨打电话
     * @param phone
     * @return
     */
    public static Intent makeCallIntent(String phone)
    {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
    }
}
