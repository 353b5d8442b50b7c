/*
 * A typed action with optional screen parameters, constructible from Java without arguments.
 */
package pl.nortatec.android.connection.model

import pl.nortatec.android.connection.model.action.ActionScreenParamsModel

data class ActionItem @JvmOverloads constructor(
    val type: String = "",
    val params: ActionScreenParamsModel? = null
)
