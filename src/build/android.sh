#!/usr/bin/env bash
# Android build step for Maven (generate-sources): puts the classes of the AAR dependencies on the
# class path, runs Debian's aapt over the app's res/ and the AARs' res/, writes the app's R and
# each library's R, the resource package and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r

# Unpack an AAR once (stamp file), and put its classes into the given directory.
unpack() { # aar dest
    local aar=$1 dest=$2 dir
    dir=$T/aar/x/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 does not know <id name=".."/> (insetter's values)
        grep -rl '<id name="insetter_initial_state"' "$dir/res" 2>/dev/null | xargs -r sed -i \
            's|<id name="insetter_initial_state"\s*/>|<item type="id" name="insetter_initial_state"/>|' || true
        touch "$dir/.done"
    fi
    if [ ! -f "$dir/.in-$dest" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/$dest"; fi
        done
        rm -f "$T/$dest/META-INF/MANIFEST.MF"
        touch "$dir/.in-$dest"
    fi
    echo "$dir"
}

tr ':' '\n' < $T/aar/main.txt | grep -v '^$' > $T/aar/main.list
tr ':' '\n' < $T/aar/all.txt | grep -v '^$' > $T/aar/all.list

RES_ARGS=(-S src/main/res)
: > $T/aar/libs.list
while read -r aar; do
    dir=$(unpack "$aar" classes)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
    echo "$dir" >> $T/aar/libs.list
done < $T/aar/main.list
grep -vxF -f $T/aar/main.list $T/aar/all.list | while read -r aar; do unpack "$aar" test-classes >/dev/null; done

# aapt only when the resources, the manifest or the libraries changed.
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $T/aar/main.txt -newer $T/resources.ap_ -print -quit)" ]; then
    rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
        -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T/aar
    # Each library's R: the names of its own R.txt with the merged values.
    python3 - "$T" <<'EOF'
import os, re, sys
t = sys.argv[1]
merged = {}
for line in open(os.path.join(t, 'aar', 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    merged[(typ, name)] = (kind, value)
done = {'com.solnolix.android'}
for d in open(os.path.join(t, 'aar', 'libs.list')).read().split():
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or not os.path.isfile(man):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in merged:
            types.setdefault(parts[1], []).append(parts[2])
    out = ['package %s;' % pkg, 'public final class R {']
    for typ, names in sorted(types.items()):
        out.append('  public static final class %s {' % typ)
        for n in names:
            kind, value = merged[(typ, n)]
            if kind == 'int[]':
                out.append('    public static final int[] %s = %s;' % (n, value.strip()))
            else:
                out.append('    public static final int %s = %s;' % (n, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(t, 'generated-sources', 'r', *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n')
EOF
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solnolix.android
EOF
