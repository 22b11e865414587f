// Stand-in for the messages' runtime: the field encoding under the short name the message files
// call, handed on to Wire's FieldEncoding.
package j0

typealias a_2 = com.squareup.wire.FieldEncoding
