/*
 * Wraps an AlertDialog that shows the dialog_custom_loading layout as a non-cancelable, title-less
 * indicator placed at the bottom centre. create builds it, and show and dismiss return the wrapper
 * so calls can be chained.
 */
package guard.customview

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.soldevex.odvpn.R

class LoadingDialog private constructor(val activity: Activity) {
    var dialog: AlertDialog? = null
    /**
     * Acts as a showing flag: show only acts while this is false, so repeated show calls without a
     * dismiss do nothing, and dismiss resets it.
     */
    private var backgroundSet = false
    fun show(): LoadingDialog {
        if (!backgroundSet && dialog != null) {
            backgroundSet = true
            try {
                // A transparent window background lets the inflated layout replace the default
                // dialog frame.
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } catch (e: Exception) {
            }
            dialog!!.show()
        }
        return this
    }

    fun dismiss(): LoadingDialog {
        backgroundSet = false
        dialog?.dismiss()
        return this
    }

    companion object {
        fun create(activity: Activity): LoadingDialog {
            val loadingDialog = LoadingDialog(activity)
            val dialogBuilder = AlertDialog.Builder(loadingDialog.activity)

            val view: View =
                LayoutInflater.from(loadingDialog.activity).inflate(R.layout.dialog_custom_loading, null)
            dialogBuilder.setView(view)
            // Back presses and outside taps cannot close it; only dismiss does.
            dialogBuilder.setCancelable(false)

            loadingDialog.dialog = dialogBuilder.create()

            try {
                val window = loadingDialog.dialog!!.window
                loadingDialog.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val wlp = window!!.attributes
                wlp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            } catch (e: Exception) {
            }

            return loadingDialog
        }
    }
}
