/*
 * A test application with the TESTING build type and its own preferences file name, both of which
 * AppTest asserts.
 */
package com.jallavio.framework

import com.jallavio.framework.application.BaseApplication
import com.jallavio.framework.model.BuildType

class TestApp : BaseApplication() {
    override val buildType = BuildType.TESTING
    override val sharedPreferencesFileName = "test_preferences"
}
