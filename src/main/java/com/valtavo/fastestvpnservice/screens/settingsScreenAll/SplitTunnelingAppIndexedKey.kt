package com.valtavo.fastestvpnservice.screens.settingsScreenAll

internal class SplitTunnelingAppIndexedKey(
  private val key: Function2<Int, Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  public override fun invoke(index: Int): Any {
    return this.key.invoke(index, this.items.get(index))
  }
}
