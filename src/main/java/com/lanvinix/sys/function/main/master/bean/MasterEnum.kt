package com.lanvinix.sys.function.main.master.bean

/**
 * What MasterSearchActivity does with the user found: ask them to be my master, or take them as
 * apprentice. title is the screen title, the button text and the toast prefix ("拜师成功").
 */
enum class MasterEnum(val title: String) {
    MASTER("拜师"),
    CHILD("收徒弟")
}
