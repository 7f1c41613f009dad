/*
 * Application class that marks the example build as a development build.
 */
package com.jallavio.example

import com.jallavio.framework.application.BaseApplication
import com.jallavio.framework.model.BuildType

class ExampleApp : BaseApplication() {
    override val buildType = BuildType.DEVELOPMENT
}
