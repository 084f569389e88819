/*
 * Wraps a list of SubjectItem entries; the list itself may be null.
 */
package com.valtavo.fastestvpnservice.beans

data class SubjectsResponse(
    val subjects: List<SubjectItem>?
)
