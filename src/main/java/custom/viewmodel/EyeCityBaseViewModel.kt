/*
 * Base ViewModel that is itself a CoroutineScope: subclass coroutines run on the main dispatcher
 * under one shared Job, which onCleared cancels with all its children.
 */
package custom.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class EyeCityBaseViewModel(application: Application) :
    AndroidViewModel(application), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()

        job.cancel()
    }
}
