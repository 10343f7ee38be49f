/*
 * Stand-in for convalida (convalida.ktx), which is not served here; written for LOM from its callers.
 * Form validation DSL: fields with their rules, and a button that validates them all. A field that fails shows the
 * message of its first failing rule (on its TextInputLayout if it has one, else on the field) until its text is valid again.
 * convalida.ktx.R is not here: it is the app's R, made by aapt.
 */
package convalida.ktx

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.ViewParent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import java.util.WeakHashMap

@DslMarker
annotation class ConvalidaDsl

fun Activity.convalida(block: Convalida.() -> Unit): Convalida = Convalida().apply(block)

fun Fragment.convalida(block: Convalida.() -> Unit): Convalida = Convalida().apply(block)

@ConvalidaDsl
class Convalida {

    private val fields = mutableListOf<FieldValidation>()

    fun field(field: TextView, block: FieldValidation.() -> Unit) {
        fields.add(FieldValidation(field).apply(block))
    }

    fun validateOn(button: View, block: ValidationActions.() -> Unit) {
        val actions = ValidationActions().apply(block)
        button.setOnClickListener {
            if (validate()) actions.success?.invoke() else actions.error?.invoke()
        }
    }

    fun clearValidationsOn(button: View) {
        button.setOnClickListener { clearValidations() }
    }

    /** Checks every field (each shows its own error); true when all are valid. */
    fun validate(): Boolean {
        var valid = true
        for (field in fields) {
            if (!field.validate()) valid = false
        }
        return valid
    }

    fun clearValidations() {
        fields.forEach { it.clearError() }
    }
}

@ConvalidaDsl
class ValidationActions {
    internal var success: (() -> Unit)? = null
    internal var error: (() -> Unit)? = null

    fun onSuccess(block: () -> Unit) {
        success = block
    }

    fun onError(block: () -> Unit) {
        error = block
    }
}

@ConvalidaDsl
class FieldValidation(private val field: TextView) {

    private class Rule(val errorMessage: String?, val autoDismiss: Boolean, val isValid: (String) -> Boolean)

    private val rules = mutableListOf<Rule>()

    fun isRequired(errorMessage: String?, autoDismiss: Boolean = true) {
        rules.add(Rule(errorMessage, autoDismiss) { it.trim().isNotEmpty() })
    }

    fun isEmail(errorMessage: String?, autoDismiss: Boolean = true) {
        rules.add(Rule(errorMessage, autoDismiss) { it.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches() })
    }

    fun pattern(pattern: String, errorMessage: String?, autoDismiss: Boolean = true) {
        val regex = Regex(pattern)
        rules.add(Rule(errorMessage, autoDismiss) { it.isEmpty() || regex.matches(it) })
    }

    fun minLength(length: Int, errorMessage: String?, autoDismiss: Boolean = true) {
        rules.add(Rule(errorMessage, autoDismiss) { it.isEmpty() || it.length >= length })
    }

    fun maxLength(length: Int, errorMessage: String?, autoDismiss: Boolean = true) {
        rules.add(Rule(errorMessage, autoDismiss) { it.length <= length })
    }

    private fun firstFailingRule(): Rule? {
        val text = field.text?.toString() ?: ""
        return rules.firstOrNull { !it.isValid(text) }
    }

    internal fun validate(): Boolean {
        val failing = firstFailingRule()
        if (failing == null) {
            clearError()
            return true
        }
        showError(failing.errorMessage)
        if (failing.autoDismiss) watchForDismiss()
        return false
    }

    internal fun clearError() {
        showError(null)
    }

    private fun showError(message: String?) {
        val layout = textInputLayout()
        if (layout != null) {
            layout.error = message
            layout.isErrorEnabled = message != null
        } else {
            field.error = message
        }
    }

    private fun textInputLayout(): TextInputLayout? {
        var parent: ViewParent? = field.parent
        while (parent != null) {
            if (parent is TextInputLayout) return parent
            parent = parent.parent
        }
        return null
    }

    /** Once an error is shown, each change of the text re-checks the field and clears the error when valid. */
    private fun watchForDismiss() {
        watchers[field]?.let { field.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (firstFailingRule() == null) {
                    clearError()
                    field.removeTextChangedListener(this)
                    watchers.remove(field)
                }
            }
        }
        watchers[field] = watcher
        field.addTextChangedListener(watcher)
    }

    private companion object {
        val watchers = WeakHashMap<TextView, TextWatcher>()
    }
}
