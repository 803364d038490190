/*
 * Stand-in for the push SDK's native library libAppPush (the vendor library is not available):
 * the four JNI functions com.zendevo.apppush.PushService declares.
 *
 * Init records the caller's details. Start(host, port, clientID, account) connects over TCP to the
 * push server it is given, sends one line "clientID<TAB>account<TAB>appVersion" and then hands each
 * line the server sends to PushService.onMessage(String) from a reader thread. The state that
 * GetCurrentState reports follows the connection: 0 stopped, 2 starting, 1 started, 3 stopping; it
 * falls back to 0 when the server closes the connection. Stop closes it.
 * Results: 0 ok; -1 not initialised, bad arguments or not stopped; -2 no connection.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

enum { STATE_STOP = 0, STATE_START = 1, STATE_STARTING = 2, STATE_STOPING = 3 };

static JavaVM *jvm;
static jclass service;
static jmethodID on_message;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int state = STATE_STOP, sock = -1, initialized, has_reader;
static pthread_t reader;
static char app_version[128];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    jvm = vm;
    return JNI_VERSION_1_6;
}

static void copy_string(JNIEnv *env, jstring s, char *out, size_t size)
{
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, size, "%s", c ? c : "");
    if (c)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Init(JNIEnv *env, jclass cls,
        jstring operatorID, jboolean isVideoPush, jstring appVersion)
{
    pthread_mutex_lock(&lock);
    /* the class comes from the caller, so the callback uses the caller's class loader */
    if (service)
        (*env)->DeleteGlobalRef(env, service);
    service = (*env)->NewGlobalRef(env, cls);
    on_message = (*env)->GetStaticMethodID(env, cls, "onMessage", "(Ljava/lang/String;)V");
    copy_string(env, appVersion, app_version, sizeof app_version);
    initialized = on_message != NULL;
    pthread_mutex_unlock(&lock);
    return initialized ? 0 : -1;
}

static void deliver(JNIEnv *env, char *line)
{
    size_t n = strlen(line);
    if (n && line[n - 1] == '\r')
        line[--n] = 0;
    if (!n)
        return;
    jstring msg = (*env)->NewStringUTF(env, line);
    if (msg) {
        (*env)->CallStaticVoidMethod(env, service, on_message, msg);
        (*env)->DeleteLocalRef(env, msg);
    }
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
}

static void *read_loop(void *arg)
{
    int fd = (int) (long) arg;
    JNIEnv *env;
    size_t size = 4096, used = 0;
    char *buf = malloc(size);
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    for (;;) {
        if (used + 1 >= size && size < (1 << 20))
            buf = realloc(buf, size *= 2);
        ssize_t r = recv(fd, buf + used, size - used - 1, 0);
        if (r <= 0)
            break;
        used += r;
        buf[used] = 0;
        char *start = buf, *nl;
        while ((nl = strchr(start, '\n'))) {
            *nl = 0;
            deliver(env, start);
            start = nl + 1;
        }
        used -= start - buf;
        memmove(buf, start, used);
        if (used + 1 >= size) /* a line longer than 1 MB is dropped */
            used = 0;
    }
    free(buf);
    pthread_mutex_lock(&lock);
    if (state == STATE_START)
        state = STATE_STOP;
    pthread_mutex_unlock(&lock);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* joins the reader of an earlier connection and closes its socket; called with lock held */
static void end_connection(void)
{
    if (sock >= 0)
        shutdown(sock, SHUT_RDWR);
    if (has_reader) {
        pthread_mutex_unlock(&lock);
        pthread_join(reader, NULL);
        pthread_mutex_lock(&lock);
        has_reader = 0;
    }
    if (sock >= 0)
        close(sock);
    sock = -1;
}

static int connect_to(const char *host, int port)
{
    struct addrinfo hints = {0}, *list, *a;
    char service_port[16];
    int fd = -1;
    struct timeval timeout = {5, 0};
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service_port, sizeof service_port, "%d", port);
    if (getaddrinfo(host, service_port, &hints, &list) != 0)
        return -1;
    for (a = list; a && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0)
            continue;
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof timeout);
        if (connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(list);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Start(JNIEnv *env, jclass cls,
        jstring pushServerAddr, jint pushServerPort, jstring clientID, jstring account)
{
    char host[256], client[256], user[256], hello[800];
    copy_string(env, pushServerAddr, host, sizeof host);
    copy_string(env, clientID, client, sizeof client);
    copy_string(env, account, user, sizeof user);
    pthread_mutex_lock(&lock);
    if (!initialized || !host[0] || pushServerPort <= 0 || pushServerPort > 65535
            || state != STATE_STOP) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    end_connection();
    state = STATE_STARTING;
    pthread_mutex_unlock(&lock);

    int fd = connect_to(host, pushServerPort);
    int n = snprintf(hello, sizeof hello, "%s\t%s\t%s\n", client, user, app_version);
    if (fd >= 0 && send(fd, hello, n, MSG_NOSIGNAL) != n) {
        close(fd);
        fd = -1;
    }
    pthread_mutex_lock(&lock);
    if (fd >= 0 && state == STATE_STARTING) {
        sock = fd;
        state = STATE_START;
        has_reader = pthread_create(&reader, NULL, read_loop, (void *) (long) fd) == 0;
        if (!has_reader)
            state = STATE_STOP;
    } else {
        if (fd >= 0)
            close(fd);
        state = STATE_STOP;
    }
    n = state == STATE_START ? 0 : -2;
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_Stop(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    state = STATE_STOPING;
    end_connection();
    state = STATE_STOP;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zendevo_apppush_PushService_GetCurrentState(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    int s = state;
    pthread_mutex_unlock(&lock);
    return s;
}
