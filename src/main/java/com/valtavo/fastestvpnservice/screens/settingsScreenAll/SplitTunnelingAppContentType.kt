package com.valtavo.fastestvpnservice.screens.settingsScreenAll

internal class SplitTunnelingAppContentType(
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  public override fun invoke(index: Int): Any? {
    this.items.get(index)
    return null
  }
}
