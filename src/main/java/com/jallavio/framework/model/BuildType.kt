package com.jallavio.framework.model

/**
 * 构建类型枚举
 * 需要实现[IBuildTypeService]接口给出当前构建类型
 */
enum class BuildType {
    /**
     * 开发版
     */
    DEVELOPMENT,

    /**
     * 测试版
     */
    TESTING,

    /**
     * 生产版
     */
    PRODUCTION,
}
