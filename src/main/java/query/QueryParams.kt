package query

/**
 * What a query selects; [where] is an SQL condition, null for every row.
 */
class QueryParams(val where: String? = null)
