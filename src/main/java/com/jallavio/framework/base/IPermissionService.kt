/*
 * Declares a permission workflow over the Permission model. It has a launcher that takes one
 * permission string, a request with a required grant callback and an optional denial callback, and
 * dialogs for rationale and sensitive-data explanations.
 */
package com.jallavio.framework.base

import androidx.activity.result.ActivityResultLauncher
import com.jallavio.framework.model.Permission

interface IPermissionService {

    /**
     * 注册权限启动器
     */
    fun registerPermissionLauncher(): ActivityResultLauncher<String>

    /**
     * 获取特定的权限,增加权限说明
     */
    fun withPermission(permission: Permission, onPermissionGranted: () -> Unit, onPermissionDenied: (() -> Unit)? = null)

    /**
     * 显示权限说明
     */
    fun showRequestPermissionRationaleDialog(permission: Permission)

    /**
     * 权限被拒绝之后的处理
     */
    fun grantingPermissions()

    /**
     * 敏感权限说明
     */
    fun getExplanationForSensitiveInformation(permission: Permission): String?

    /**
     * 显示敏感权限说明窗口
     */
    fun explainAccessToMoreSensitiveInformation(permission: Permission)
}
