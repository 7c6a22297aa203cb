package com.ellerio.xiaokanban.cache;

/**
 * Declares no members, so it holds no state.
 */
class Placeholder {
}
