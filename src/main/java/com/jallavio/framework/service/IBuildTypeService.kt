/*
 * Implementations report which BuildType the running build is.
 */
package com.jallavio.framework.service

import com.jallavio.framework.model.BuildType

interface IBuildTypeService {
    /**
     * 获取构建类型 [BuildType]
     */
    val buildType: BuildType
}
