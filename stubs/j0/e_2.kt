// Stand-in for the messages' runtime: the reader under the short name the message files call,
// handed on to Wire's ProtoReader.
package j0

typealias e_2 = com.squareup.wire.ProtoReader
