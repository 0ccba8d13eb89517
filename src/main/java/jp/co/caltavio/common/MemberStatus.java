package jp.co.caltavio.common;

/**
 * 会員ステータス, from non-member up to member.
 */
public enum MemberStatus {
    // 非会員
    NOT_MEMBER,
    // 仮会員
    TMP_MEMBER,
    // 会員
    MEMBER
}
