package custom.util

/**
 * Declaration order fixes ordinal and compareTo, from non-member up to member.
 */
enum class MemberStatus {
    // 非会員
    NOT_MEMBER,
    // 仮会員
    TMP_MEMBER,
    // 会員
    MEMBER
}
