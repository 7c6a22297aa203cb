package com.ellerio.xiaokanban.service;

/**
 * Empty package-private class with no members.
 */
class WaitChangeStub {
}
