// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.core

class NautilusAppConfig private constructor(val environment: DevelopmentEnvironment) {

    class Builder {
        private var environment = DevelopmentEnvironment.PUBLIC_PRODUCTION

        fun setEnvironment(environment: DevelopmentEnvironment): Builder = apply { this.environment = environment }

        fun build(): NautilusAppConfig = NautilusAppConfig(environment)
    }
}
