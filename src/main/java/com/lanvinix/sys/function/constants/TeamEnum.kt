/*
 * Two team roles as enum constants: merchant and salesman.
 */
package com.lanvinix.sys.function.constants

enum class TeamEnum {

    COMPANY,    //商家
    SALESMAN    //业务员
}
