package com.zallavia.room.domain

/**
 * This action describes that module user is going to leave room UI and change screen
 */
interface ScreenChangeAction
