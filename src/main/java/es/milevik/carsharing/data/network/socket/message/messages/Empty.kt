/*
 * Field-less class used as a placeholder request or reply type when a message carries no data.
 */
package es.milevik.carsharing.data.network.socket.message.messages

class Empty
