/*
 * Plain holder pairing a name with a string id; both fields can be reassigned.
 */
package com.milatro.youmeimu.entity.bean

class NameIdBean(var name: String, var id: String)
